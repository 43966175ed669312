package com.melvavex.newskannada.app;

import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.urbanairship.j;
import com.urbanairship.push.a.a_2;
import com.urbanairship.q;

import io.fabric.sdk.android.Fabric;

/**
 * Extends MultiDexApplication so multidex is installed before onCreate runs.
 */
public class MelvavexApplication extends MultiDexApplication {

    @Override
    public void onCreate(){
        super.onCreate();

        // Crashlytics starts before the push setup, so crashes later in onCreate are reported.
        Fabric.with(MelvavexApplication.this, new Crashlytics());

        q.a(MelvavexApplication.this, new q.a_2() {
            @Override
            public void onAirshipReady(q airship) {

                //Initialize Airship
                boolean senderId = true;
                // senderId stays true unless the application context is available, in which case
                // notificationCheck decides it.
                if (getApplicationContext() != null) {
                    senderId = CSMAppCommonUtility.notificationCheck(getApplicationContext());}

                airship.m().a(senderId);

                a_2 options = new a_2(getApplicationContext());
                int color = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
                options.b(color);
                options.a(R.drawable.small_icon);
                airship.m().a(options);

                j.d("My Application Channel ID: " + q.a().m().w());
            }
        });
    }

}
