/*
 * Tests TrendingAppActivity as it is opened from HomeActivity: the ad grid and its store link, the
 * offline banner with its privacy and back links, and the install-referrer report. Setup taps the
 * trending button in the home header and keeps the intent that tap started, so every test builds
 * the screen from that same intent. Effects on the ad server are read from the installs and
 * referrals lists of AdServerStandIn.
 */
package impulses.audio.player.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import impulses.audio.player.R;
import impulses.audio.player.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import standins.AdServerStandIn;
import standins.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendingAppActivityTest {
    private Application app;
    private Intent trending;

    /**
     * Taking the started intent here also removes it from Robolectric's queue, so later
     * getNextStartedActivity calls see only activities that the tests start.
     */
    @Before
    public void openFromTheHeader() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HomeActivity home = Phone.open(new File("stubs/media.tsv")).get();
        home.findViewById(R.id.home_trending_btn).performClick();
        trending = shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theGridShowsPlaceSevenAndATapOpensTheStore() throws Exception {
        TrendingAppActivity screen = Robolectric.buildActivity(TrendingAppActivity.class, trending).setup().get();
        final GridView grid = screen.findViewById(R.id.ads_gridview);
        // Nothing has been tapped yet, so the one install AdServerStandIn records comes from
        // opening the screen.
        Phone.waitFor(() -> grid.getChildCount() == 3 && AdServerStandIn.installs.size() == 1);

        assertEquals(Arrays.asList("Sky Notes", "Pocket Chess", "Rain Radio"), Phone.visibleTexts(grid));
        // Position 1 is the middle ad, "Pocket Chess".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("market://details?id=com.example.pocketchess&&referrer=impulses.audio.player",
                shadowOf(app).getNextStartedActivity().getDataString());

        // A second opening from the same intent fills AdsLoader.sevenPlaceAds with three ads
        // again. By the last assertion, neither this opening nor the tap above adds a second
        // install.
        Robolectric.buildActivity(TrendingAppActivity.class, trending).setup();
        Phone.waitFor(() -> AdsLoader.sevenPlaceAds.size() == 3);
        assertEquals(Collections.singletonList("impulses.audio.player"), AdServerStandIn.installs);
    }

    @Test
    public void offlineShowsTheBannerAndThePrivacyAndBackLinksStillWork() {
        // A null active network makes ConnectivityManager report no connection, which is the case
        // that shows no_internet_layout.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TrendingAppActivity screen = Robolectric.buildActivity(TrendingAppActivity.class, trending).setup().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_internet_layout).getVisibility());
        screen.findViewById(R.id.privacy).performClick();
        assertEquals(screen.getString(R.string.privacy_url), shadowOf(app).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theInstallReferrerIsReported() throws Exception {
        // AdServerStandIn stores each referal_downloads request as from_package_name ->
        // to_package_name, so the expected entry pairs the broadcast's referrer with this app's
        // own package.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "com.example.skynotes"));
        Phone.waitFor(() -> !AdServerStandIn.referrals.isEmpty());

        assertEquals(Collections.singletonList("com.example.skynotes -> impulses.audio.player"), AdServerStandIn.referrals);
    }
}
