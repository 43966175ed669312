package com.urbanairship;

import android.util.Log;

/**
 * Stand-in for Urban Airship's Logger (not served): writes to the Android log.
 */
public final class Logger {
    public static final String TAG = "UALib";

    private Logger() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
