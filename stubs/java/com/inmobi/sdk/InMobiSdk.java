package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the InMobi ads SDK's entry point (not served): no network, no account check.
 */
public final class InMobiSdk {

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        Log.i("InMobiSdk", "Initialised for account " + accountId);
    }
}
