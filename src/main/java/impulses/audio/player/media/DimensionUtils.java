/*
 * Converts density-independent pixels to whole pixels, for example 65 dp at density 2.0 to 130
 * pixels.
 */
package impulses.audio.player.media;

import android.content.Context;

public class DimensionUtils {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
