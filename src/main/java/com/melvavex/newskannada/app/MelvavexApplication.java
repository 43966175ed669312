/*
 * Sets up process-wide services when the app process starts: crash reporting through Fabric and
 * Crashlytics, the Volley queues, and Urban Airship push. The Airship callback runs once Airship
 * is ready. It configures push there: whether user notifications are on, the notification accent
 * colour and small icon. It then logs the channel ID.
 */
package com.melvavex.newskannada.app;

import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.urbanairship.Logger;
import com.urbanairship.push.notifications.DefaultNotificationFactory;
import com.urbanairship.UAirship;

import io.fabric.sdk.android.Fabric;

public class MelvavexApplication extends MultiDexApplication {

    @Override
    public void onCreate(){
        super.onCreate();

        // Started first, so crash reporting is active during the setup steps that follow.
        Fabric.with(MelvavexApplication.this, new Crashlytics());

        // Starts the request queues and the image cache that the screens use.
        CSMVolley.init(MelvavexApplication.this);

        UAirship.takeOff(MelvavexApplication.this, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {

                //Initialize Airship
                boolean notificationsEnabled = true;
                // notificationsEnabled stays true unless the application context is available, in
                // which case notificationCheck decides it.
                if (getApplicationContext() != null) {
                    notificationsEnabled = CSMAppCommonUtility.notificationCheck(getApplicationContext());}

                airship.getPushManager().setUserNotificationsEnabled(notificationsEnabled);

                DefaultNotificationFactory options = new DefaultNotificationFactory(getApplicationContext());
                // The colour is resolved through ContextCompat, which reads colour resources the
                // same way across API levels.
                int color = ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
                options.setColor(color);
                options.setSmallIconId(R.drawable.small_icon);
                airship.getPushManager().setNotificationFactory(options);

                Logger.info("My Application Channel ID: " + UAirship.shared().getPushManager().getChannelId());
            }
        });
    }

}
