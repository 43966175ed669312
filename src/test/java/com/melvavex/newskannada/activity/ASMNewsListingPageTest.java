/*
 * Drives ASMNewsListingPage, the page of one category's stories: paging by scrolling, rebinding a
 * row, the category switcher, and startup offline or with a refused token. openStateListing goes
 * through the launcher: it waits for the tabs, clicks the State tab's "more news" row and builds
 * the listing from the intent that click started. listOf waits for an exact row count, scrollToEnd
 * hands the page's scroll listener a scroll at the list's end, and nextPageRequested reads the
 * pagination bar. Every test starts from openStateListing or the same launcher steps.
 */
package com.melvavex.newskannada.activity;

import static com.melvavex.newskannada.TestSupport.alertMessage;
import static com.melvavex.newskannada.TestSupport.clickRow;
import static com.melvavex.newskannada.TestSupport.goOffline;
import static com.melvavex.newskannada.TestSupport.goOnline;
import static com.melvavex.newskannada.TestSupport.isVisible;
import static com.melvavex.newskannada.TestSupport.nextStartedActivity;
import static com.melvavex.newskannada.TestSupport.onQueued;
import static com.melvavex.newskannada.TestSupport.saveToken;
import static com.melvavex.newskannada.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavex.newskannada.MainActivityTest;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.entity.NewsCategoryList.CSMNewsCategoryList;
import com.melvavex.newskannada.fragment.FSMNewsListFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The listing page, its pages and its category switcher.
 */
@RunWith(RobolectricTestRunner.class)
public class ASMNewsListingPageTest {

    /**
     * The State listing page, opened from the State tab's "more news" row.
     */
    private static ASMNewsListingPage openStateListing() {
        // Row 10 follows the tab's ten stories, so it is the "more news" row.
        RecyclerView tab = FSMNewsListFragmentTest.stateTab(MainActivityTest.startWithTabs());
        clickRow(tab, 10, R.id.more_news_layout);
        // Robolectric only records the started intent, so the listing is built from it by hand.
        return Robolectric.buildActivity(ASMNewsListingPage.class, nextStartedActivity()).setup().get();
    }

    /**
     * Waits for a first page of exactly count stories: after a switch the old category's list
     * stays until the new one's first page arrives.
     */
    private static RecyclerView listOf(ASMNewsListingPage page, int count) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.news_recycler_view);
        // An exact count and not a minimum, since after a category switch the old list, which may
        // be longer, still stands.
        waitUntil(count + " stories", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * The reader reaches the end of the list: the page's scroll listener hears of it.
     */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Scrolling to the last row puts the list where the listener checks whether the end is
        // reached.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // A frame lays the list out at its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // RecyclerView keeps the listener set through setOnScrollListener in this private field.
        // Calling it with dy 1 acts as a downward scroll of one pixel.
        Field listener = RecyclerView.class.getDeclaredField("mScrollListener");
        listener.setAccessible(true);
        ((RecyclerView.OnScrollListener) listener.get(list)).onScrolled(list, 0, 1);
    }

    /**
     * The pagination bar shows while a next page is being fetched, so a visible bar means a
     * request is in flight.
     */
    private static boolean nextPageRequested(ASMNewsListingPage page) {
        return isVisible(page.getWindow().getDecorView(), R.id.pagination_prog_bar_layout);
    }

    @Test
    public void scrollingToTheEndLoadsPagesOfTenUpToTheFifth() throws Exception {
        List<String> urls = new ArrayList<>();
        // Each request's URL is recorded as it is queued, including the launcher's own.
        onQueued(request -> urls.add(request.getUrl()));
        ASMNewsListingPage page = openStateListing();
        assertEquals("State", ((TextView) page.findViewById(R.id.category_text_view)).getText().toString());
        RecyclerView list = listOf(page, 10);
        // At most five scrolls; the loop stops early once 50 rows are present.
        for (int scrolls = 0; scrolls < 5 && list.getAdapter().getItemCount() < 50; scrolls++) {
            scrollToEnd(list);
            waitUntil("the next page", () -> !nextPageRequested(page));
            // Every page adds exactly ten stories, so the count stays a multiple of 10: 10, 20,
            // 30, 40, 50.
            assertEquals(0, list.getAdapter().getItemCount() % 10);
        }
        assertEquals(50, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // A sixth scroll at 50 rows asks for nothing, so paging stops after page 5.
        assertFalse(nextPageRequested(page));
        // The token and the device id go over TLS only.
        assertTrue(urls.toString(), urls.contains("https://newsapi.example/v1/getCategoriesNews/STATE?limit=10&page=5"));
        assertTrue(urls.toString(), urls.stream().allMatch(url -> url.startsWith("https://")));

        // The details intent carries the clicked position, all 50 loaded slugs and the category
        // name as header.
        clickRow(list, 42, R.id.news_item_layout);
        Intent details = nextStartedActivity();
        assertEquals(42, details.getIntExtra("position", -1));
        assertEquals(50, details.getStringArrayListExtra("news_list").size());
        assertEquals("State", details.getStringExtra("header"));
    }

    @Test
    public void aRowReboundToAStoryWithoutPictureShowsThePlaceholder() throws Exception {
        ASMNewsListingPage page = openStateListing();
        RecyclerView list = listOf(page, 10);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        ImageView picture = (ImageView) row.itemView.findViewById(R.id.ivListItem);
        // Waits until a real picture has replaced the placeholder, so the later check shows a
        // change.
        waitUntil("the picture", () -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.no_image);

        Field stories = ASMNewsListingPage.class.getDeclaredField("mNewsList");
        stories.setAccessible(true);
        ((List<CSMNewsCategoryList.Data.News_details>) stories.get(page)).get(0).setImage_preview("");
        // With no change animation the same holder is bound again.
        list.setItemAnimator(null);
        list.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The same holder proves a rebind and not a fresh row, so the placeholder check covers a
        // reused row that held a picture.
        assertSame(row, list.findViewHolderForAdapterPosition(0));
        assertEquals(R.drawable.no_image, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void switcherChangesTheCategoryAndBackClosesIt() throws Exception {
        ASMNewsListingPage page = openStateListing();
        listOf(page, 10);
        page.findViewById(R.id.category_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = (RecyclerView) page.findViewById(R.id.cat_header_recycler_view);
        // Five categories, matching the launcher's five tabs.
        assertEquals(5, categories.getAdapter().getItemCount());
        ImageView selected = (ImageView) categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_id);
        // Row 1, State, the category now shown, carries the selected mark.
        assertEquals(R.drawable.ic_selected, shadowOf(selected.getDrawable()).getCreatedFromResId());

        // Back closes the switcher only; the page stays open.
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("category_fragment"));
        assertFalse(page.isFinishing());

        page.findViewById(R.id.category_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 is Sports.
        clickRow((RecyclerView) page.findViewById(R.id.cat_header_recycler_view), 3, R.id.item_main_layout);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment switcher = page.getSupportFragmentManager().findFragmentByTag("category_fragment");
        // The fragment may be removed altogether or kept but no longer added; either counts as
        // closed.
        assertTrue(switcher == null || !switcher.isAdded());
        assertEquals("Sports", ((TextView) page.findViewById(R.id.category_text_view)).getText().toString());
        RecyclerView list = listOf(page, 4);

        // Four stories fill less than a page: the second page comes back empty, and then nothing
        // more is asked for.
        scrollToEnd(list);
        // Four rows is below the page size of ten; the second page comes back empty.
        waitUntil("the empty page", () -> !nextPageRequested(page));
        scrollToEnd(list);
        // After the empty page a further scroll starts no request.
        assertFalse(nextPageRequested(page));

        clickRow(list, 1, R.id.news_item_layout);
        Intent details = nextStartedActivity();
        assertEquals(ASMNewsDetailsPager.class.getName(), details.getComponent().getClassName());
        // Position, slug count and header all come from the Sports list now shown.
        assertEquals(1, details.getIntExtra("position", -1));
        assertEquals(4, details.getStringArrayListExtra("news_list").size());
        assertEquals("Sports", details.getStringExtra("header"));
    }

    @Test
    public void offlineShowsRetryAndARefusedTokenTheServersAlert() {
        RecyclerView tab = FSMNewsListFragmentTest.stateTab(MainActivityTest.startWithTabs());
        clickRow(tab, 10, R.id.more_news_layout);
        // The intent is taken while online, since the launcher must load its tabs first.
        Intent listing = nextStartedActivity();

        NetworkInfo network = goOffline();
        ASMNewsListingPage page = Robolectric.buildActivity(ASMNewsListingPage.class, listing).setup().get();
        // Offline at creation: the no-connection layout shows and the loading spinner stays
        // hidden.
        assertTrue(isVisible(page.getWindow().getDecorView(), R.id.no_connection_layout));
        assertFalse(isVisible(page.getWindow().getDecorView(), R.id.spin_kit));

        goOnline(network);
        // Network back and a token the server refuses, so the retry reaches the server and gets
        // its alert.
        saveToken("expired");
        page.findViewById(R.id.retry_btn).performClick();
        waitUntil("the alert", () -> alertMessage() != null);
        assertEquals("Please restart the app to continue.", alertMessage());
        // After the refusal the page shows the no-news layout behind the alert.
        assertTrue(isVisible(page.getWindow().getDecorView(), R.id.no_news_layout));
    }
}
