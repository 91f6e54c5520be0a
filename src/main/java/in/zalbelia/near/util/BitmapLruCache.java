package in.zalbelia.near.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * A cache that holds strong references to a limited number of bitmaps. Each bitmap is stored in the cache using
 * a specified key.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * Sizes are in kilobytes: one eighth of the max heap, e.g. a 64 MB heap gives 65536 / 8 = 8192
     * KB.
     */
    public static int defaultCacheSize() {
        return (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    }

    public BitmapLruCache() {
        this(defaultCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    /**
     * Must use the same unit as the capacity (KB). Bitmaps under 1 KB count as 0, e.g. 100x100
     * ARGB_8888 gives 40000 / 1024 = 39.
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
