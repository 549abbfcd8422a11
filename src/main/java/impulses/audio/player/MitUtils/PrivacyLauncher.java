/*
 * Opens the privacy_url string resource as an ACTION_VIEW intent started from the given activity.
 */
package impulses.audio.player.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import impulses.audio.player.R;

public class PrivacyLauncher {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_url))));
    }
}
