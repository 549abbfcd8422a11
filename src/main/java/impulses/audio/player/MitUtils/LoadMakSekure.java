/*
 * Loads native library MakSekure at class init; its MitAdsService string is AdsLoader's base URL.
 */
package impulses.audio.player.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context context;
    static {
        System.loadLibrary("MakSekure");
    }
    public LoadMakSekure(Context con) {
        context = con;
    }

    public native String MitAdsService();
}
