/*
 * Opens settings from the navigation before each test. Checks that a picked theme colour recolours
 * the header, the settings bar and the status bar and is read back by the next HomeActivity. Also
 * checks that the more-apps and privacy links start an activity only while a network is active.
 */
package impulses.audio.player.settings;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.widget.GridView;

import impulses.audio.player.R;
import impulses.audio.player.activities.AppConstants;
import impulses.audio.player.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standins.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private HomeActivity home;

    @Before
    public void openSettings() throws Exception {
        home = Phone.open(new File("stubs/media.tsv")).get();
        home.findViewById(R.id.nav_settings).performClick();
        idleMainLooper();
    }

    @Test
    public void aPickedColourIsSavedAppliedAndKeptAfterARestart() {
        home.findViewById(R.id.theme_card).performClick();
        idleMainLooper();
        GridView grid = home.findViewById(R.id.gridview_cp);
        // The second swatch is #d32f2f.
        grid.getChildAt(1).performClick();

        int red = Color.parseColor("#d32f2f");
        assertEquals(red, ((ColorDrawable) home.findViewById(R.id.home_header).getBackground()).getColor());
        assertEquals(red, ((ColorDrawable) home.findViewById(R.id.settings_action_container).getBackground()).getColor());
        // The status bar is 25 darker in each channel: 0xd3 = 211 becomes 186 and 0x2f = 47
        // becomes 22.
        assertEquals(Color.rgb(0xd3 - 25, 0x2f - 25, 0x2f - 25), home.getWindow().getStatusBarColor());
        // Zeroing the static colour forces the new activity to load the colour from storage rather
        // than keep it in memory.
        HomeActivity.themeColor = 0;
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(red, HomeActivity.themeColor);
    }

    @Test
    public void linksOpenOnlyWhenOnline() {
        home.findViewById(R.id.layout_moreapps_st).performClick();
        assertEquals(AppConstants.moreAppsUrl, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Once no network is active, the privacy tap starts nothing.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.layout_privacypolicy_st).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
