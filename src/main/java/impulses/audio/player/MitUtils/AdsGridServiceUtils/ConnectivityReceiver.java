/*
 * Reports whether the device has an active network that is connected or still connecting, either
 * for a given Context or through AppController's instance.
 */
package impulses.audio.player.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    /**
     * True while the active network is connected or connecting, asked through AppController.
     */
    public static boolean isConnected() {
        return isConnected(AppController.getInstance());
    }

    /**
     * Asks ConnectivityManager for the active network. A null NetworkInfo means no active network
     * and gives false, as does one that is neither connected nor connecting.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
