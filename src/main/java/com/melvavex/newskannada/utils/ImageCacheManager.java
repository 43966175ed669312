package com.melvavex.newskannada.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.melvavex.newskannada.app.CSMVolley;

/**
 * The in-memory image cache over CSMVolley's image queue. initImageCache must run after the queue
 * exists, as CSMVolley.init does.
 */
public enum ImageCacheManager {
    INSTANCE;

    private ImageLoader mImageLoader;

    public void initImageCache() {
        // An eighth of the memory this process may use, counted in kilobytes.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        mImageLoader = new ImageLoader(CSMVolley.getImageRequestQueue(), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }
}
