package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

/**
 * Stand-in for Urban Airship's UAirship (push SDK, not served): takeOff makes the shared instance
 * and calls the ready callback at once; no network.
 */
public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;
    private final PushManager mPushManager;

    private UAirship(Application application) {
        mPushManager = new PushManager(application);
    }

    public static void takeOff(Application application, OnReadyCallback readyCallback) {
        sharedAirship = new UAirship(application);
        if (readyCallback != null) {
            readyCallback.onAirshipReady(sharedAirship);
        }
    }

    public static UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return sharedAirship;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
