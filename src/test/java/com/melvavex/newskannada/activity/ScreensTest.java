/*
 * Robolectric tests of three secondary screens: the web page screen shows the page and title
 * passed in its intent, the more-apps screen either refuses a card with a toast or opens the web
 * page screen, and the notification switch saves a preference that the application's onCreate then
 * applies to push. The steps of the notification test run in order, because each later check reads
 * what the toggle before it wrote.
 */
package com.melvavex.newskannada.activity;

import static com.melvavex.newskannada.TestSupport.alertMessage;
import static com.melvavex.newskannada.TestSupport.app;
import static com.melvavex.newskannada.TestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Switch;

import com.melvavex.newskannada.R;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The web page screen, more apps and notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void webPageScreenShowsTheGivenPageUnderItsTitle() {
        // The screen reads the page address and title from these two extras, and the assertions
        // below expect back exactly these values.
        Intent intent = new Intent(app(), ASMWebView.class)
                .putExtra("WEB_URL", "http://www.appsite-one.example/appfile/about_us.html")
                .putExtra("PAGE_TITLE", "About Us");
        ASMWebView screen = Robolectric.buildActivity(ASMWebView.class, intent).setup().get();
        assertEquals("About Us", screen.getSupportActionBar().getTitle().toString());
        assertEquals("http://www.appsite-one.example/appfile/about_us.html",
                shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void moreAppsOpensTheStoreOrSaysWhyNotAndTheSecondCardsPage() {
        // With activity checking on, starting an intent that no activity resolves throws, as on a
        // device; so the first card's tap must end in its toast and start nothing.
        shadowOf(app()).checkActivities(true);
        ASMMoreApps screen = Robolectric.buildActivity(ASMMoreApps.class).setup().get();
        screen.findViewById(R.id.id_news_karnataka_app).performClick();
        assertEquals("No internet connection, Please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedActivity());

        // The second card opens inside the app: its intent names the web page screen and carries
        // the portal address and the card's title.
        screen.findViewById(R.id.id_karnataka_today).performClick();
        Intent page = nextStartedActivity();
        assertEquals(ASMWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.news-portal.example/", page.getStringExtra("WEB_URL"));
        assertEquals("Karnataka Today", page.getStringExtra("PAGE_TITLE"));
    }

    @Test
    public void notificationSwitchShowsAndSavesTheSettingWhichTheNextStartApplies() {
        ASMNotificationSettings screen = Robolectric.buildActivity(ASMNotificationSettings.class).setup().get();
        Switch toggle = (Switch) screen.findViewById(R.id.toggle_switch);
        assertTrue(toggle.isChecked());
        assertNull(alertMessage());

        toggle.setChecked(false);
        // Runs anything the switch's change posted to the main thread, so the saved value and the
        // alert are in place before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("is_notification_enabled", true));
        assertEquals("Restart your application to apply notification settings", alertMessage());

        // A new screen reads the saved preference, so its switch comes up off.
        Switch reopened = (Switch) Robolectric.buildActivity(ASMNotificationSettings.class).setup().get().findViewById(R.id.toggle_switch);
        assertFalse(reopened.isChecked());

        // Running onCreate again stands for the next start: it reads the saved preference and
        // turns user notifications off.
        app().onCreate();
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());
    }
}
