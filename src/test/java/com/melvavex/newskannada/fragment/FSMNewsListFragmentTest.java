/*
 * Checks the State category on the second tab: its list of ten stories followed by a more-news
 * row, what each kind of row starts, and how the tab handles going offline and a refused session.
 * stateTab is public and returns the loaded list, so other test classes can use it as well.
 */
package com.melvavex.newskannada.fragment;

import static com.melvavex.newskannada.TestSupport.alertMessage;
import static com.melvavex.newskannada.TestSupport.clickRow;
import static com.melvavex.newskannada.TestSupport.goOffline;
import static com.melvavex.newskannada.TestSupport.goOnline;
import static com.melvavex.newskannada.TestSupport.isVisible;
import static com.melvavex.newskannada.TestSupport.nextStartedActivity;
import static com.melvavex.newskannada.TestSupport.saveToken;
import static com.melvavex.newskannada.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvavex.newskannada.MainActivity;
import com.melvavex.newskannada.MainActivityTest;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.activity.ASMNewsDetailsPager;
import com.melvavex.newskannada.activity.ASMNewsListingPage;
import com.melvavex.newskannada.adapter.CSMViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A category tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FSMNewsListFragmentTest {

    /**
     * The State tab of a started launcher, loaded.
     */
    public static RecyclerView stateTab(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Selects position 1, the State tab, before its fragment's view is read, then polls the
        // list until its adapter is set.
        pager.setCurrentItem(1);
        View tab = ((CSMViewPagerAdapter) pager.getAdapter()).getFragmentInstance(1).getView();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.news_recycler_view);
        waitUntil("the State tab", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void categoryTabListsItsStoriesThenAMoreNewsRow() {
        RecyclerView list = stateTab(MainActivityTest.startWithTabs());
        // Eleven rows: ten stories, which match the ten slugs passed to the details pager below,
        // then the more-news row at index 10.
        assertEquals(11, list.getAdapter().getItemCount());
        clickRow(list, 10, R.id.more_news_layout);
        Intent listing = nextStartedActivity();
        assertEquals(ASMNewsListingPage.class.getName(), listing.getComponent().getClassName());
        assertEquals("STATE", listing.getStringExtra("category_code"));
        assertEquals("State", listing.getStringExtra("header"));
        // Along with the category code and header, the listing page receives the whole tab menu,
        // which has five entries here.
        assertEquals(5, ((java.util.ArrayList<?>) listing.getSerializableExtra("tab_menu_list")).size());

        clickRow(list, 4, R.id.news_item_layout);
        Intent details = nextStartedActivity();
        assertEquals(ASMNewsDetailsPager.class.getName(), details.getComponent().getClassName());
        // This list has no ad rows, so row 4 is details position 4 and its fifth slug.
        assertEquals(4, details.getIntExtra("position", -1));
        assertEquals(10, details.getStringArrayListExtra("news_list").size());
        assertEquals("state-5-new-bridge-opens", details.getStringArrayListExtra("news_list").get(4));
    }

    @Test
    public void offlineShowsRetryAndARefusedTokenTheServersAlert() {
        MainActivity activity = MainActivityTest.startWithTabs();
        stateTab(activity);
        FSMNewsListFragment fragment = (FSMNewsListFragment) ((CSMViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getFragmentInstance(1);

        NetworkInfo network = goOffline();
        // A refresh while offline shows the no-connection layout at once.
        fragment.refreshNewsItems("STATE");
        assertTrue(isVisible(fragment.getView(), R.id.no_connection_layout));

        goOnline(network);
        // Back online but with a refused token, the retry ends in the session alert and the
        // no-news layout instead of the list.
        saveToken("expired");
        fragment.getView().findViewById(R.id.retry_btn).performClick();
        waitUntil("the alert", () -> alertMessage() != null);
        assertEquals("Please restart the app to continue.", alertMessage());
        assertTrue(isVisible(fragment.getView(), R.id.no_news_layout));
    }
}
