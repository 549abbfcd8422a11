/*
 * Checks PrefsManager's singleton. For absent keys, the getters fall back to "", false or 0, or to
 * the default passed in. Calling init a second time does not replace the context it holds.
 */
package impulses.audio.player;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {

    @Test
    public void missingKeysReadAsDefaults() {
        PrefsManager prefs = PrefsManager.getInstance();
        // clear() removes values that earlier writes may have left, so "missing" is really absent.
        prefs.clear();

        assertEquals("", prefs.getString("missing"));
        assertEquals("fallback", prefs.getString("missing", "fallback"));
        assertFalse(prefs.getBoolean("missing"));
        assertTrue(prefs.getBoolean("missing", true));
        assertEquals(0, prefs.getLong("missing"));
        assertEquals(7, prefs.getLong("missing", 7));
        assertEquals(0, prefs.getInt("missing"));
        assertFalse(prefs.contains("missing"));
    }

    @Test
    public void initKeepsItsFirstContext() {
        final SharedPreferences other = RuntimeEnvironment.getApplication().getSharedPreferences("other", Context.MODE_PRIVATE);
        // This wrapper would send every preferences lookup to "other". The assertions below show
        // that the singleton keeps using its earlier context and ignores this one.
        PrefsManager.getInstance().init(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                return other;
            }
        });

        PrefsManager.getInstance().putInt("count", 3);

        assertFalse(other.contains("count"));
        // The value is read back through the singleton itself, so it was stored, only not in
        // "other".
        assertEquals(3, PrefsManager.getInstance().getInt("count"));
    }
}
