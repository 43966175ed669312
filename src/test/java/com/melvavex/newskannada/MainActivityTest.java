/*
 * Drives MainActivity under Robolectric, checking the tabs, the home list, refresh, answers that
 * arrive after the screen closes, offline and refused-token startup, and the drawer's delayed
 * navigation. Loads are asynchronous, so every check first pumps the main looper through
 * TestSupport.waitUntil until the screen reaches the wanted state. startWithTabs, homeListLoaded
 * and refreshAndWait are public and static so other test classes can reuse them; the listing page
 * tests start from startWithTabs. homeListLoaded and refreshAndWait both expect an activity that
 * startWithTabs has already set up.
 */
package com.melvavex.newskannada;

import static com.melvavex.newskannada.TestSupport.alertMessage;
import static com.melvavex.newskannada.TestSupport.app;
import static com.melvavex.newskannada.TestSupport.goOffline;
import static com.melvavex.newskannada.TestSupport.isVisible;
import static com.melvavex.newskannada.TestSupport.nextStartedActivity;
import static com.melvavex.newskannada.TestSupport.onQueued;
import static com.melvavex.newskannada.TestSupport.resetSnackbars;
import static com.melvavex.newskannada.TestSupport.saveToken;
import static com.melvavex.newskannada.TestSupport.snackbarText;
import static com.melvavex.newskannada.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.android.volley.Request;
import com.melvavex.newskannada.activity.ASMMoreApps;
import com.melvavex.newskannada.activity.ASMNotificationSettings;
import com.melvavex.newskannada.activity.ASMWebView;
import com.melvavex.newskannada.adapter.CSMViewPagerAdapter;
import com.melvavex.newskannada.fragment.DrawerFragment;
import com.melvavex.newskannada.fragment.FSMHomePageFragment;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher and its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the launcher as the manifest names it and waits for its tabs.
     */
    public static MainActivity startWithTabs() {
        // The intent comes from the package manager, so the test starts whichever activity the
        // manifest marks as launcher; if that stops being MainActivity, the cast on the next line
        // fails.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // Tabs are only added once the sections have loaded, so a count of zero means the answer
        // has not arrived yet.
        waitUntil("the tabs", () -> tabs.getTabCount() > 0);
        return activity;
    }

    /**
     * Waits for the home list's whole first load, which ends with the advertisement row: the
     * featured story, ten latest stories and two InMobi rows before it.
     */
    public static RecyclerView homeListLoaded(MainActivity activity) {
        // The pager creates the home fragment's view after setup, so this id is not found until
        // then.
        waitUntil("the home tab", () -> activity.findViewById(R.id.news_list_view) != null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.news_list_view);
        // 14 rows: 1 featured story, 10 latest stories, 2 InMobi rows and the advertisement row
        // that ends the load. Waiting only for a non-null adapter would return before the rows
        // arrive.
        waitUntil("the home list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 14);
        return list;
    }

    /**
     * Clicks the toolbar's refresh item through its menu. The refresh counts as finished once the
     * item's action view is cleared again.
     */
    public static void refreshAndWait(MainActivity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu();
        menu.performIdentifierAction(R.id.action_refresh, 0);
        // Checking for the action view straight away proves the refresh started during the click;
        // without it the wait below could pass at once and end before any reload.
        assertNotNull(menu.findItem(R.id.action_refresh).getActionView());
        waitUntil("the refresh to end", () -> menu.findItem(R.id.action_refresh).getActionView() == null);
    }

    @Test
    public void launcherGetsATokenShowsASectionPerTabAndRefreshesTheTabShown() {
        MainActivity activity = startWithTabs();
        // The token is fetched during startup and stored, so it is readable as soon as the tabs
        // exist.
        assertNotNull(CSMAppCommonUtility.getAccessToken(app()));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("State", tabs.getTabAt(1).getText().toString());
        // Five tabs and five entries in mTabMenuList: one tab for each section.
        assertEquals(5, activity.mTabMenuList.size());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertTrue(((CSMViewPagerAdapter) pager.getAdapter()).getFragmentInstance(0) instanceof FSMHomePageFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_container) instanceof DrawerFragment);

        RecyclerView home = homeListLoaded(activity);
        refreshAndWait(activity);
        // Position 0 is read after the refresh, so this checks the home list as it was reloaded,
        // not as first loaded.
        assertEquals("Sports 1: Bus fares cut", ((android.widget.TextView) home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_title)).getText().toString());

        // Moving to tab 1 makes the State fragment the shown one, so the next refresh goes to it
        // and not to the home list.
        pager.setCurrentItem(1);
        RecyclerView state = (RecyclerView) ((CSMViewPagerAdapter) pager.getAdapter()).getFragmentInstance(1).getView().findViewById(R.id.news_recycler_view);
        waitUntil("the State tab", () -> state.getAdapter() != null);
        refreshAndWait(activity);
        // A refresh starts the list again: one page and the "more news" row, not two pages.
        assertEquals(11, state.getAdapter().getItemCount());
    }

    /**
     * Passes if no exception is thrown while the answers reach an activity that has already been
     * destroyed; there is no assertion.
     */
    @Test
    public void answersAfterTheReaderHasLeftAreDropped() {
        List<Request<?>> requests = new ArrayList<>();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Every request queued from here on is recorded, including those that startup sends.
        onQueued(request -> {
            requests.add(request);
            // The reader leaves as soon as the State tab asks for its stories.
            if (request.getUrl().endsWith("/STATE")) {
                // Posting the teardown defers it to the next looper turn, so it does not run
                // inside Volley's queueing call.
                new Handler(Looper.getMainLooper()).post(() -> controller.pause().stop().destroy());
            }
        });
        controller.setup();
        // More than three requests, each with its answer delivered, so at least some answers
        // arrived after the teardown.
        waitUntil("the answers", () -> requests.size() > 3 && requests.stream().allMatch(Request::hasHadResponseDelivered));
        // About 300 ms more of looper time (15 rounds of 20 ms) lets anything the delivered
        // answers posted also run.
        long later = System.currentTimeMillis() + 300;
        waitUntil("their delivery", () -> System.currentTimeMillis() > later);
    }

    @Test
    public void offlineShowsTheNoConnectionLayout() {
        // Otherwise a snackbar left by an earlier test would keep this one from showing.
        resetSnackbars();
        // The network is removed before setup, so the activity sees no connection from onCreate
        // on.
        goOffline();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(isVisible(offline.getWindow().getDecorView(), R.id.no_connection_layout));
        // The snackbar is shown by a posted message, so the looper must run before its text
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet connection, Please try again later.", snackbarText(offline.findViewById(R.id.viewpager)));
    }

    @Test
    public void refusedTokenShowsTheServersAlert() {
        // The saved token is sent as it is; the refusal of this value is what produces the alert
        // checked below.
        saveToken("expired");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the alert", () -> alertMessage() != null);
        assertEquals("Please restart the app to continue.", alertMessage());
    }

    @Test
    public void drawerEntriesCloseTheDrawerAndOpenTheirScreen300msLater() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Each row holds the drawer view to click, the activity it must open, and the WEB_URL
        // extra expected on that intent (null where the intent carries none).
        Object[][] entries = {
                {R.id.settings_txt, ASMNotificationSettings.class, null},
                {R.id.about_us_text, ASMWebView.class, "http://www.appsite-one.example/appfile/about_us.html"},
                {R.id.service_terms_text, ASMWebView.class, "http://www.appsite-two.example/appfile/service_terms.html"},
                {R.id.privacy_text, ASMWebView.class, "http://www.appsite-two.example/appfile/privacy_policy.html"},
                {R.id.id_more_apps, ASMMoreApps.class, null},
                {R.id.notification_settings, ASMNotificationSettings.class, null}};
        for (Object[] entry : entries) {
            // Opened without animation, so each round starts with the drawer fully open.
            drawer.openDrawer(GravityCompat.START, false);
            activity.findViewById((Integer) entry[0]).performClick();
            // 250 ms after the click nothing may have started, and 100 ms later (350 ms in all)
            // the start has happened: the delay lies between the two, at about 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            assertNull(((Class<?>) entry[1]).getSimpleName() + " opened early", nextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each round only sees its
            // own start.
            Intent started = nextStartedActivity();
            // Robolectric draws no frames, so the closing slide is moved on by hand.
            for (int i = 0; i < 10; i++) {
                // Each call moves the drawer's settling slide one step; ten rounds give 500 ms of
                // looper time.
                drawer.computeScroll();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            // getStringExtra returns null for a missing key, which matches the rows that pass no
            // URL.
            assertEquals(entry[2], started.getStringExtra("WEB_URL"));
        }

        // Leaving the app within the delay opens nothing.
        activity.findViewById(R.id.about_us_text).performClick();
        // Teardown follows the click at once, well inside the delay.
        controller.pause().stop().destroy();
        // 350 ms covers the whole delay, so any start still pending would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertNull(nextStartedActivity());
    }
}
