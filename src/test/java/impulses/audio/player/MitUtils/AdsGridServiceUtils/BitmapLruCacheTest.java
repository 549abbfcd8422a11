/*
 * Checks that BitmapLruCache weighs bitmaps in kilobytes against its capacity and evicts the older
 * entry once it is full.
 */
package impulses.audio.player.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BitmapLruCacheTest {

    @Test
    public void entriesCountInKilobytesAgainstTheCapacity() {
        BitmapLruCache cache = new BitmapLruCache(50);
        Bitmap icon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        cache.putBitmap("first", icon);
        // A 100 × 100 ARGB_8888 bitmap takes 100 × 100 × 4 = 40,000 bytes, and 40,000 / 1024 gives
        // 39.
        assertEquals(39, cache.size());
        cache.putBitmap("second", icon);
        // Two entries would need 39 + 39 = 78 against a capacity of 50, so "first" is evicted.
        assertNull(cache.getBitmap("first"));
        assertEquals(icon, cache.getBitmap("second"));
    }
}
