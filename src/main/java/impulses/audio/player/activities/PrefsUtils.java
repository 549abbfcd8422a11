package impulses.audio.player.activities;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int settings in the default SharedPreferences.
 */
public class PrefsUtils {

    public static void putInt(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * 0 when the key is unset.
     */
    public static int getInt(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }
}
