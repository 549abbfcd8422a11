/*
 * Process-wide wrapper over the app's default SharedPreferences. AppController calls init with the
 * application at startup; until then prefs is null, and every getter or setter throws
 * NullPointerException. Writes use apply, so later reads see them at once while they reach disk in
 * the background.
 */
package impulses.audio.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

public class PrefsManager {

   private static volatile PrefsManager instance = null;
    private SharedPreferences prefs;
    private Context context;
    private String lastKey;
    private boolean initialized;

    private PrefsManager() {

    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the lock ensures that only one instance is created.
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call takes effect; later calls with another context are ignored because both
     * fields are already set.
     */
    public void init(Context context) {
        if (this.context == null)
            this.context = context;
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
    @Nullable
    public String getString(String key) {
        // A missing key returns an empty string, not null.
        return prefs.getString(key, "");
    }
    @Nullable
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    /**
     * The int default is widened to long before the lookup.
     */
    public long getLong(String key, int defValue) {
        return prefs.getLong(key, defValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * Returns the stored int widened to long.
     */
    public long getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Removes every key in the default preferences file, including keys not written through this
     * class.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

}
