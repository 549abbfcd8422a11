package impulses.audio.player.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmap cache for Volley's ImageLoader. The capacity and the entry sizes are both in kilobytes.
 */
public class BitmapLruCache extends LruCache implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);

    }

    @Override
    protected int sizeOf(Object key, Object value) {
        // Must use the same unit as the capacity passed to the constructor.
        return bitmapSize((String) key, (Bitmap) value);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap)get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);

    }

    /**
     * Example: a 256 MB heap is 262144 KB, and 262144 / 8 gives a 32768 KB cache.
     */
    public static int defaultCacheSize() {
        // Get max available VM memory, exceeding this amount will trigger an OutOfMemory exception.
        // Stored in kilobytes.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/8th of the available memory for this image cache.
        return maxMemory / 8;
    }

    protected int bitmapSize(String key, Bitmap bitmap) {
        // Example: a 100x100 ARGB_8888 bitmap has 400 row bytes, and 400 x 100 = 40000 bytes, or
        // 39 KB. The division rounds down, so bitmaps under 1 KB count as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}
