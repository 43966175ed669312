/*
 * Checks the application object that Robolectric creates for each test. Its onCreate configures
 * push with the theme colour, the small icon and a logged channel ID, and it creates the request
 * queues. Broadcasts from the push library reach a receiver that logs them. The remote-settings
 * loader answers from its default container.
 */
package com.melvavex.newskannada.app;

import static com.melvavex.newskannada.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.melvavex.newskannada.R;
import com.urbanairship.UAirship;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Start-up, push events and remote settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MelvavexApplicationTest {

    @Test
    public void startSetsUpPushAndTheRequestQueues() {
        assertTrue(app() instanceof MelvavexApplication);
        // With no preference saved yet, user notifications are on after start.
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        DefaultNotificationFactory factory = UAirship.shared().getPushManager().getNotificationFactory();
        assertEquals(ContextCompat.getColor(app(), R.color.colorPrimary), factory.getColor());
        assertEquals(R.drawable.small_icon, factory.getSmallIconId());
        // The channel message must be the first line logged under the push library's tag.
        assertEquals("My Application Channel ID: " + UAirship.shared().getPushManager().getChannelId(),
                ShadowLog.getLogsForTag("UALib").get(0).msg);
        assertNotNull(CSMVolley.getImageRequestQueue());
    }

    @Test
    public void manifestReceiverLogsPushEvents() {
        Bundle push = new Bundle();
        push.putString(PushMessage.EXTRA_ALERT, "Rain alert");
        // Both broadcasts go through the application to the receiver declared in the manifest.
        // Their log lines appear only after the looper is idled, and they appear in the order the
        // broadcasts were sent.
        app().sendBroadcast(new Intent(BaseIntentReceiver.ACTION_PUSH_RECEIVED)
                .putExtra(BaseIntentReceiver.EXTRA_PUSH_MESSAGE, push)
                .putExtra(BaseIntentReceiver.EXTRA_NOTIFICATION_ID, 7));
        app().sendBroadcast(new Intent(BaseIntentReceiver.ACTION_CHANNEL_UPDATED)
                .putExtra(BaseIntentReceiver.EXTRA_CHANNEL_ID, "channel-1"));
        ShadowLooper.idleMainLooper();
        assertEquals("Received push notification. Alert: Rain alert. Notification ID: 7",
                ShadowLog.getLogsForTag("IntentReceiver").get(0).msg);
        assertEquals("Channel registration updated. Channel Id:channel-1.",
                ShadowLog.getLogsForTag("IntentReceiver").get(1).msg);
    }

    @Test
    public void remoteSettingsComeFromTheDefaultContainer() {
        GTMLoader loader = GTMLoader.getInstance(app());
        // These keys must exist in the default container, because a missing key would read as an
        // empty string or as false.
        assertEquals("Read this story", loader.getString("share_message"));
        assertTrue(loader.getBoolean("home_ads_enabled"));
        assertFalse(loader.getBoolean("inmobi_ads_enabled"));
    }
}
