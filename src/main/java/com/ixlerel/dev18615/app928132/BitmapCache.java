/*
 * Holds one process-wide LRU of thumbnails that ImageLoadTask fills from background threads and
 * callers read on the main thread. loadBitmap either returns a hit or starts the given task, and
 * the task calls put itself.
 */
package com.ixlerel.dev18615.app928132;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one in-memory cache of decoded thumbnails, keyed by asset path and bounded to an
 * eighth of the heap.
 */
public final class BitmapCache {

    private static BitmapCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private BitmapCache() {
        // The limit is in bytes, because sizeOf reports each bitmap's byte count; with a 256 MB
        // maximum heap the budget is 32 MB.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {

            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            // Built lazily and only once; the context argument is not kept.
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Returns the cached drawable for the key at once; otherwise runs the task off the main thread
     * and returns null.
     */
    public BitmapDrawable loadBitmap(String key, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(key);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String key, BitmapDrawable drawable) {
        cache.put(key, drawable);
    }
}
