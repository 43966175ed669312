package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

import java.util.UUID;

/**
 * Stand-in for Urban Airship's PushManager (not served): keeps what it is told, and gives a
 * channel id made once per install and kept in its own preferences.
 */
public class PushManager {
    private static final String CHANNEL_ID_KEY = "channel_id";

    private final SharedPreferences mPreferences;
    private boolean mUserNotificationsEnabled;
    private DefaultNotificationFactory mNotificationFactory;

    public PushManager(Context context) {
        mPreferences = context.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return mUserNotificationsEnabled;
    }

    public void setNotificationFactory(DefaultNotificationFactory factory) {
        mNotificationFactory = factory;
    }

    public DefaultNotificationFactory getNotificationFactory() {
        return mNotificationFactory;
    }

    /**
     * Never null here: a random UUID is made on the first call, whereas the real PushManager
     * returns null until its server has created a channel.
     */
    public String getChannelId() {
        String channelId = mPreferences.getString(CHANNEL_ID_KEY, null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString();
            mPreferences.edit().putString(CHANNEL_ID_KEY, channelId).apply();
        }
        return channelId;
    }
}
