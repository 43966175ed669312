package com.urbanairship.push.notifications;

import android.content.Context;

/**
 * Stand-in for Urban Airship's DefaultNotificationFactory (not served): keeps the notification
 * colour and small icon that notifications are built with.
 */
public class DefaultNotificationFactory {
    private final Context mContext;
    private int mColor;
    private int mSmallIconId;

    public DefaultNotificationFactory(Context context) {
        mContext = context;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setSmallIconId(int smallIconId) {
        mSmallIconId = smallIconId;
    }

    public int getSmallIconId() {
        return mSmallIconId;
    }
}
