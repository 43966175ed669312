/*
 * Drives ASMNewsDetailsPager, checking a story's text, dates, credits, images, banner, text zoom,
 * share targets, and the missing-story and offline cases. Each test first saves a token through
 * TestSupport.signIn, then openPage builds the pager from a slug list, a start position and a
 * header, and waits until that page's story has loaded. openPage stores the activity in the pager
 * field, and loadedPage and the later test steps read it from there. Several pages can be checked
 * in one activity by calling loadedPage with another position.
 */
package com.melvavex.newskannada.activity;

import static com.melvavex.newskannada.TestSupport.alertMessage;
import static com.melvavex.newskannada.TestSupport.app;
import static com.melvavex.newskannada.TestSupport.clickRow;
import static com.melvavex.newskannada.TestSupport.goOffline;
import static com.melvavex.newskannada.TestSupport.isVisible;
import static com.melvavex.newskannada.TestSupport.nextStartedActivity;
import static com.melvavex.newskannada.TestSupport.resetSnackbars;
import static com.melvavex.newskannada.TestSupport.signIn;
import static com.melvavex.newskannada.TestSupport.snackbarText;
import static com.melvavex.newskannada.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.inmobi.ads.InMobiBanner;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.adapter.CSMDetailsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The details pager, its pages, and the share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ASMNewsDetailsPagerTest {

    /**
     * Set by openPage; loadedPage and the share and offline checks depend on it, so openPage must
     * run first in every test.
     */
    private ASMNewsDetailsPager pager;

    /**
     * The slugs become the pager's pages in order, and position picks the page shown first and
     * returned.
     */
    private View openPage(int position, String... slugs) {
        Intent intent = new Intent(app(), ASMNewsDetailsPager.class)
                .putStringArrayListExtra("news_list", new ArrayList<>(Arrays.asList(slugs)))
                .putExtra("position", position)
                .putExtra("header", "State");
        pager = Robolectric.buildActivity(ASMNewsDetailsPager.class, intent).setup().get();
        return loadedPage(position);
    }

    /**
     * Either the story's scroll view or the no-news layout ends the wait, so failed loads return
     * as well and the caller checks which one is visible.
     */
    private View loadedPage(int position) {
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.viewpager);
        viewPager.setCurrentItem(position);
        // Running the looper lets the adapter create and attach the fragment at this position, so
        // it has a view to read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((CSMDetailsPagerAdapter) viewPager.getAdapter()).getFragmentInstance(position).getView();
        waitUntil("the story", () -> isVisible(page, R.id.scroll_view_layout) || isVisible(page, R.id.no_news_layout));
        return page;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * TextView.getTextSize is in pixels, so the zoom test compares pixel sizes.
     */
    private static float contentSize(View page) {
        return ((TextView) page.findViewById(R.id.content_text_view)).getTextSize();
    }

    /**
     * Makes an app that takes plain text, with an activity of the given name.
     */
    private static void installSharingApp(String packageName, String activityName) {
        // A resolve entry for ACTION_SEND of type text/plain makes the activity appear wherever
        // plain-text send targets are listed. Installing the package as well lets lookups by
        // package name find it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info.activityInfo.applicationInfo;
        shadowOf(app().getPackageManager()).installPackage(packageInfo);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }

    @Test
    public void storyShowsItsTextDatesCreditsImagesAndBannerAfterScrolling() throws Exception {
        signIn();
        // Three slugs open on page 0; only the first story is checked here.
        View page = openPage(0, "state-1-new-bridge-opens", "national-1-rain-alert-issued", "state-2-bus-fares-cut");
        assertEquals("State 1: New bridge opens", text(page, R.id.title_text_view));
        assertTrue(text(page, R.id.content_text_view).startsWith("New bridge opens. Story 1 of the State desk."));
        // No '<' shows the body's HTML was turned into styled text and not shown as markup.
        assertFalse(text(page, R.id.content_text_view).contains("<"));
        // U+FFFC is the object replacement character; its absence shows no embedded object, such
        // as an image, was left as a placeholder inside the text.
        assertFalse(text(page, R.id.content_text_view).contains("\uFFFC"));
        assertEquals("01 Jun 2024, 12:00 PM IST", text(page, R.id.published_date_text_view));
        assertEquals("Reporter A", text(page, R.id.published_by_text_view));
        assertEquals("Photo: Agency", text(page, R.id.image_by_text_view));
        assertTrue(isVisible(page, R.id.bar_txt_view));
        // The lead image and nine of the twelve more images.
        assertEquals(10, ((ViewPager) page.findViewById(R.id.image_pager)).getAdapter().getCount());
        assertTrue(isVisible(page, R.id.circle_indicator));

        ScrollView scrollView = (ScrollView) page.findViewById(R.id.scroll_view_layout);
        // 200 px down, past the point at which the page adds its banner.
        scrollView.scrollTo(0, 200);
        // The next frame's draw tells the scroll listeners; Robolectric draws no frames.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        // dispatchOnScrollChanged is hidden from apps, so it is reached by reflection.
        dispatch.setAccessible(true);
        dispatch.invoke(scrollView.getViewTreeObserver());
        shadowOf(Looper.getMainLooper()).idle();
        // The banner is only added after the scroll event, so it is the container's first child.
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.ad_container)).getChildAt(0) instanceof InMobiBanner);
    }

    @Test
    public void relativeImagePathsAreMadeWholeAndStoriesWithoutImagesHideThePager() throws Exception {
        signIn();
        // Page 1's story gives its image as a path without a host; the page joins that path to the
        // publisher's address.
        View relative = openPage(1, "state-1-new-bridge-opens", "national-1-rain-alert-issued", "state-2-bus-fares-cut");
        // The first message under this log tag is the joined address. The host's trailing slash
        // and the path's leading slash are both kept, giving two slashes.
        assertEquals("http://www.publisher.example//images/story%202.png", ShadowLog.getLogsForTag("NDP IMAGE:").get(0).msg);
        // One image: the pager holds it, but the indicator stays hidden, since there is nothing to
        // swipe between.
        assertEquals(1, ((ViewPager) relative.findViewById(R.id.image_pager)).getAdapter().getCount());
        assertFalse(isVisible(relative, R.id.circle_indicator));
        assertFalse(isVisible(relative, R.id.published_by_text_view));

        // Same activity, next page: a story with no image hides the pager and the indicator
        // together.
        View withoutImage = loadedPage(2);
        assertFalse(isVisible(withoutImage, R.id.image_pager));
        assertFalse(isVisible(withoutImage, R.id.circle_indicator));
    }

    @Test
    public void textZoomStopsAtFourStepsEachWay() throws Exception {
        signIn();
        View page = openPage(0, "state-2-bus-fares-cut");
        float start = contentSize(page);
        // Six clicks, though only four take effect: the size grows by 8 px, which is four steps of
        // 2 px.
        for (int i = 0; i < 6; i++) {
            page.findViewById(R.id.plus_text_fab).performClick();
        }
        assertEquals(start + 8, contentSize(page), 0.01);
        for (int i = 0; i < 6; i++) {
            page.findViewById(R.id.minus_text_fab).performClick();
        }
        // Six clicks down from start + 8 would reach start − 4 at 2 px a step, yet the size ends
        // at start, so the lower limit is the starting size.
        assertEquals(start, contentSize(page), 0.01);
    }

    @Test
    public void shareGoesToTheChosenAppOrSaysItIsNotInstalled() throws Exception {
        // Clears any snackbar an earlier test left queued, so the "not installed" message can
        // show.
        resetSnackbars();
        signIn();
        // Two installed send targets; one is also the app the first share button aims at.
        installSharingApp("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        installSharingApp("com.example.notes", "com.example.notes.ShareActivity");
        View page = openPage(0, "state-2-bus-fares-cut");

        // That button's intent is addressed straight to the installed app's activity, with the
        // story's address as the only text.
        page.findViewById(R.id.share_app_twitter).performClick();
        Intent twitter = nextStartedActivity();
        assertEquals("com.twitter.android.composer.ComposerActivity", twitter.getComponent().getClassName());
        assertEquals("http://www.publisher.example/state/state-2-bus-fares-cut", twitter.getStringExtra(Intent.EXTRA_TEXT));

        // No app is installed under the package this button needs, so a snackbar is shown and
        // nothing starts.
        page.findViewById(R.id.share_whats_app).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WhatsApp not Installed", snackbarText(page));

        // The other-apps button opens a dialog listing every plain-text send target.
        page.findViewById(R.id.share_app_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) pager.getSupportFragmentManager().findFragmentByTag("share_dialog");
        RecyclerView apps = (RecyclerView) dialog.getDialog().findViewById(R.id.share_recycler_view);
        // Two rows for the two apps installed above; row 1 is the notes app.
        waitUntil("the apps", () -> apps.getChildCount() == 2);
        clickRow(apps, 1, R.id.share_item_layout);
        Intent notes = nextStartedActivity();
        assertEquals("com.example.notes", notes.getPackage());
        assertEquals("com.example.notes.ShareActivity", notes.getComponent().getClassName());
        // Through the dialog the text has a fixed invitation before the story's address; the
        // direct share above has the address alone.
        assertEquals("Check out the new News Kannada App. http://www.publisher.example/state/state-2-bus-fares-cut",
                notes.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineShowsRetryAndAnUnknownStoryTheServersAlert() throws Exception {
        signIn();
        // An unknown slug shows the no-news layout together with the server's own message in an
        // alert.
        View missing = openPage(0, "no-such-story");
        assertTrue(isVisible(missing, R.id.no_news_layout));
        assertEquals("No news story 'no-such-story'.", alertMessage());

        goOffline();
        // Retrying with no network shows the no-connection layout in place of the story.
        missing.findViewById(R.id.retry_btn).performClick();
        assertTrue(isVisible(missing, R.id.no_connection_layout));
        // The same intent offline shows the no-connection layout right at startup.
        ASMNewsDetailsPager offline = Robolectric.buildActivity(ASMNewsDetailsPager.class, pager.getIntent()).setup().get();
        assertTrue(isVisible(offline.getWindow().getDecorView(), R.id.no_connection_layout));
    }
}
