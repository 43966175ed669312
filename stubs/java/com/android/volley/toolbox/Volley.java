package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.io.File;

/**
 * Stand-in for the app maker's own change to Volley's Volley class (not served), built on the
 * served Volley's RequestQueue, BasicNetwork, DiskBasedCache and HurlStack. Unlike the served
 * class, an error status from the server is handed to the request's parseNetworkResponse as a
 * response, where the app reads the server's alert title and message.
 */
public class Volley {

    /**
     * @param isImageQueue gives the queue a disk cache of its own, apart from the general queue's.
     */
    public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack, boolean isImageQueue) {
        final BasicNetwork network = new BasicNetwork(stack);
        File cacheDir = new File(context.getCacheDir(), isImageQueue ? "volley-images" : "volley");
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new Network() {
            @Override
            public NetworkResponse performRequest(Request<?> request) throws VolleyError {
                try {
                    return network.performRequest(request);
                } catch (VolleyError error) {
                    if (error.networkResponse != null) {
                        return error.networkResponse;
                    }
                    throw error;
                }
            }
        });
        queue.start();
        return queue;
    }

    public static RequestQueue newRequestQueue(Context context, boolean isImageQueue) {
        return newRequestQueue(context, new HurlStack(), isImageQueue);
    }
}
