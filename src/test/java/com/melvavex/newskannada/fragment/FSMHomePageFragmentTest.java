/*
 * Drives the launcher's home tab through MainActivityTest's helpers. The tests check the row types
 * of the loaded list and what each tap starts, the offline and retry states, and the server's
 * session alert. They also check that a failing category request is retried only once, and that a
 * refresh survives a second refresh, a tap and a screen turn. onQueued hooks change the network or
 * the saved token at the moment a given request is queued, so each failure lands at a chosen point
 * in loading.
 */
package com.melvavex.newskannada.fragment;

import static com.melvavex.newskannada.TestSupport.alertMessage;
import static com.melvavex.newskannada.TestSupport.clickRow;
import static com.melvavex.newskannada.TestSupport.goOffline;
import static com.melvavex.newskannada.TestSupport.goOnline;
import static com.melvavex.newskannada.TestSupport.isVisible;
import static com.melvavex.newskannada.TestSupport.nextStartedActivity;
import static com.melvavex.newskannada.TestSupport.onQueued;
import static com.melvavex.newskannada.TestSupport.resetSnackbars;
import static com.melvavex.newskannada.TestSupport.saveToken;
import static com.melvavex.newskannada.TestSupport.snackbarText;
import static com.melvavex.newskannada.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvavex.newskannada.MainActivity;
import com.melvavex.newskannada.MainActivityTest;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.activity.ASMNewsDetailsPager;
import com.melvavex.newskannada.activity.ASMWebView;
import com.melvavex.newskannada.adapter.CSMViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FSMHomePageFragmentTest {
    /**
     * View types as the home adapter numbers them; getItemViewType results are compared against
     * these values.
     */
    private static final int FEATURED = 1;
    private static final int STORY = 2;
    private static final int ADVERTISEMENT = 3;
    private static final int INMOBI = 4;

    @Test
    public void homeShowsFeaturedStoryLatestNewsAndAdRowsAndOpensWhatIsTapped() {
        MainActivity activity = MainActivityTest.startWithTabs();
        RecyclerView list = MainActivityTest.homeListLoaded(activity);
        for (int row = 0; row < 14; row++) {
            // Expected layout of the first fourteen rows: the featured story at 0, InMobi rows at
            // 2 and 8, the rotating ad row at 13, and stories everywhere else.
            int expected = row == 0 ? FEATURED : row == 2 || row == 8 ? INMOBI : row == 13 ? ADVERTISEMENT : STORY;
            assertEquals("row " + row, expected, list.getAdapter().getItemViewType(row));
        }
        clickRow(list, 0, R.id.root_lyt);
        Intent featured = nextStartedActivity();
        assertEquals(ASMNewsDetailsPager.class.getName(), featured.getComponent().getClassName());
        ArrayList<String> slugs = featured.getStringArrayListExtra("news_list");
        // Ad rows take no page in the details pager; the featured story is among the latest too.
        assertEquals(11, slugs.size());
        assertEquals("sports-1-bus-fares-cut", slugs.get(0));
        assertEquals("sports-1-bus-fares-cut", slugs.get(featured.getIntExtra("position", -1)));
        assertEquals("Home", featured.getStringExtra("header"));

        clickRow(list, 3, R.id.news_item_layout);
        Intent story = nextStartedActivity();
        // Row 3 is pager position 2 because row 2 is an InMobi row and takes no page: rows 0, 1
        // and 3 carry slugs 0, 1 and 2.
        assertEquals(2, story.getIntExtra("position", -1));
        assertEquals(slugs, story.getStringArrayListExtra("news_list"));

        // The ad opens once the rotation has put an ad's image in the row.
        final Intent[] ad = new Intent[1];
        // The tap is repeated on every poll, since a tap made before the image arrives starts
        // nothing and nextStartedActivity then returns null.
        waitUntil("the ad's page", () -> {
            clickRow(list, 13, R.id.ad_image_view);
            ad[0] = nextStartedActivity();
            return ad[0] != null;
        });
        assertEquals(ASMWebView.class.getName(), ad[0].getComponent().getClassName());
        // The ad's number is the fourth character of its title, and the page address must carry
        // the same number, so the title and the URL belong to the same ad.
        String number = ad[0].getStringExtra("PAGE_TITLE").substring(3, 4);
        assertEquals("http://www.publisher.example/ads/" + number + ".html", ad[0].getStringExtra("WEB_URL"));
    }

    @Test
    public void offlineShowsRetryAndARefusedTokenTheServersAlert() {
        MainActivity activity = MainActivityTest.startWithTabs();
        RecyclerView list = MainActivityTest.homeListLoaded(activity);
        View home = homeOf(activity).getView();

        NetworkInfo network = goOffline();
        // Refreshing while offline switches to the no-connection layout at once, before any
        // request, and hides the spinner.
        homeOf(activity).refreshHomeNews();
        assertTrue(isVisible(home, R.id.no_connection_layout));
        assertFalse(isVisible(home, R.id.spin_kit));

        goOnline(network);
        // Retry hides the offline layout straight away, but the stories come back over the
        // network, so the featured title is polled.
        home.findViewById(R.id.retry_btn).performClick();
        assertFalse(isVisible(home, R.id.no_connection_layout));
        waitUntil("the stories again", () -> "Sports 1: Bus fares cut".equals(featuredTitle(list)));

        // With a refused token saved, the next load fails on the server side and the tab shows the
        // server's session alert.
        saveToken("expired");
        home.findViewById(R.id.retry_btn).performClick();
        waitUntil("the alert", () -> alertMessage() != null);
        assertEquals("Please restart the app to continue.", alertMessage());
    }

    @Test
    public void aFailingCategoryRequestIsRetriedOnceAndOfflineItOffersRetry() {
        resetSnackbars();
        NetworkInfo[] network = {null};
        int[] categoryRequests = {0};
        onQueued(request -> {
            // The first featured-news request cuts the network, every later one gets a refused
            // token, and category requests are counted; network[0] also records that the first
            // case has passed.
            if (request.getUrl().endsWith("getLatestFeaturedFlagedNews") && network[0] == null) {
                // The connection drops before the category request.
                network[0] = goOffline();
            } else if (request.getUrl().endsWith("getLatestFeaturedFlagedNews")) {
                // The server refuses the category request.
                saveToken("expired");
            } else if (request.getUrl().endsWith("CATEGORIES_LATEST")) {
                categoryRequests[0]++;
            }
        });
        MainActivity activity = MainActivityTest.startWithTabs();
        waitUntil("the home tab", () -> homeOf(activity) != null && homeOf(activity).getView() != null);
        View home = homeOf(activity).getView();
        waitUntil("the offline state", () -> isVisible(home, R.id.no_connection_layout));
        assertEquals("No internet connection, Please try again later.", snackbarText(home));

        goOnline(network[0]);
        home.findViewById(R.id.retry_btn).performClick();
        // A count of two means the failing category request plus a single retry; after one more
        // second the count must still be 2, so no third attempt follows.
        waitUntil("the retry", () -> categoryRequests[0] >= 2);
        long later = System.currentTimeMillis() + 1000;
        waitUntil("a second", () -> System.currentTimeMillis() > later);
        assertEquals(2, categoryRequests[0]);
        assertEquals("Please restart the app to continue.", alertMessage());
    }

    @Test
    public void refreshRebuildsBothInMobiRowsWhileTapsAndOldAnswersAreIgnored() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = MainActivityTest.homeListLoaded(activity);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu();
        // A second refresh follows as soon as the first shows its list, before the answer with the
        // advertisements arrives.
        boolean[] again = {true};
        // When the first refresh queues its advertisement request, a second refresh is posted to
        // the main thread; again[0] limits this to once.
        onQueued(request -> {
            if (request.getUrl().endsWith("getAdvertisement") && again[0]) {
                again[0] = false;
                new Handler(Looper.getMainLooper()).post(() -> menu.performIdentifierAction(R.id.action_refresh, 0));
            }
        });
        menu.performIdentifierAction(R.id.action_refresh, 0);
        // The tap lands while the refresh is under way and must start nothing.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.news_item_layout).performClick();
        assertNull(nextStartedActivity());

        RecyclerView.Adapter<?> old = list.getAdapter();
        // The wait requires a new adapter with at least fourteen rows after the second refresh, so
        // the InMobi rows checked below belong to the final list.
        waitUntil("the refreshed list", () -> !again[0] && list.getAdapter() != old && list.getAdapter().getItemCount() >= 14);
        for (int row : new int[]{2, 8}) {
            assertEquals("row " + row, INMOBI, list.getAdapter().getItemViewType(row));
            list.scrollToPosition(row);
            waitUntil("row " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
            // A single child shows that the repeated refresh rebuilt each InMobi row instead of
            // stacking another view inside it.
            assertEquals(1, ((ViewGroup) list.findViewHolderForAdapterPosition(row).itemView).getChildCount());
        }

        // Turning the screen destroys the home tab, whose ad rotation stops; the new one refreshes.
        FSMHomePageFragment home = homeOf(activity);
        controller.recreate();
        // The old tab's private timer is read by reflection; schedule on a cancelled
        // java.util.Timer throws IllegalStateException, which shows the rotation was stopped.
        Field timer = FSMHomePageFragment.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(home)).schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        MainActivityTest.homeListLoaded(controller.get());
        MainActivityTest.refreshAndWait(controller.get());
    }

    /**
     * Position 0 is the home tab; this returns null until the pager has its adapter, so a wait can
     * poll it during start-up.
     */
    private static FSMHomePageFragment homeOf(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        return pager.getAdapter() == null ? null : (FSMHomePageFragment) ((CSMViewPagerAdapter) pager.getAdapter()).getFragmentInstance(0);
    }

    private static String featuredTitle(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        TextView title = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.news_title);
        return title == null ? null : title.getText().toString();
    }
}
