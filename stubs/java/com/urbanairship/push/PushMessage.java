package com.urbanairship.push;

import android.os.Bundle;

/**
 * Stand-in for Urban Airship's PushMessage (not served): the push payload, read from the extras
 * that the push broadcast carries.
 */
public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle == null ? new Bundle() : pushBundle;
    }

    public String getAlert() {
        return mPushBundle.getString(EXTRA_ALERT);
    }

    @Override
    public String toString() {
        return mPushBundle.toString();
    }
}
