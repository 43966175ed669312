package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric (not served), which starts crash-reporting kits: it records the kits it is
 * given and logs them; nothing is sent anywhere.
 */
public class Fabric {
    private static Fabric singleton;
    private final Object[] mKits;

    private Fabric(Object[] kits) {
        mKits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        singleton = new Fabric(kits);
        for (Object kit : kits) {
            Log.i("Fabric", "Started " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
        return singleton;
    }
}
