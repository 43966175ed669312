/*
 * Keeps two process-wide Volley queues: one for general requests built on an OkHttpStack and one
 * for images. init creates both together with the image cache.
 */
package com.melvavex.newskannada.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melvavex.newskannada.net.OkHttpStack;
import com.melvavex.newskannada.utils.ImageCacheManager;

public class CSMVolley {

    private static RequestQueue mRequestQueue;
    private static RequestQueue mImageRequestQueue;

    private CSMVolley(){

    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack(), false);
        mImageRequestQueue = Volley.newRequestQueue(context, true);
        ImageCacheManager.INSTANCE.initImageCache();
    }

    /**
     * Builds the general queue from the given context if init has not run; the image queue has no
     * such fallback and throws instead.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack(), false);
            return mRequestQueue;
        }
    }

    public static RequestQueue getImageRequestQueue() {
        if (mImageRequestQueue != null) {
            return mImageRequestQueue;
        } else {
            throw new IllegalStateException("Image RequestQueue not initialized");
        }
    }

}
