package impulses.audio.player.activities;

import android.app.Activity;

import impulses.audio.player.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;

/**
 * Tells whether an outbound link may be opened: only while the activity has a connected network.
 */
public class AccessChecker {
    private Activity activity;

    public AccessChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isAllowed() {
        return ConnectivityReceiver.isConnected(activity);
    }
}
