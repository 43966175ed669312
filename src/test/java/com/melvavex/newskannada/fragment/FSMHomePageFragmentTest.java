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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvavex.newskannada.MainActivity;
import com.melvavex.newskannada.MainActivityTest;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.activity.ASMNewsDetailsPager;
import com.melvavex.newskannada.activity.ASMWebView;
import com.melvavex.newskannada.adapter.CSMViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Job 3: the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FSMHomePageFragmentTest {
    private static final int FEATURED = 1;
    private static final int STORY = 2;
    private static final int ADVERTISEMENT = 3;
    private static final int INMOBI = 4;

    @Test
    public void homeShowsFeaturedStoryLatestNewsAndAdRowsAndOpensWhatIsTapped() {
        MainActivity activity = MainActivityTest.startWithTabs();
        RecyclerView list = MainActivityTest.homeListLoaded(activity);
        for (int row = 0; row < 14; row++) {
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
        assertEquals(2, story.getIntExtra("position", -1));
        assertEquals(slugs, story.getStringArrayListExtra("news_list"));

        // The ad opens once the rotation has put an ad's image in the row.
        final Intent[] ad = new Intent[1];
        waitUntil("the ad's page", () -> {
            clickRow(list, 13, R.id.ad_image_view);
            ad[0] = nextStartedActivity();
            return ad[0] != null;
        });
        assertEquals(ASMWebView.class.getName(), ad[0].getComponent().getClassName());
        String number = ad[0].getStringExtra("PAGE_TITLE").substring(3, 4);
        assertEquals("http://www.publisher.example/ads/" + number + ".html", ad[0].getStringExtra("WEB_URL"));
    }

    @Test
    public void offlineShowsRetryAndARefusedTokenTheServersAlert() {
        MainActivity activity = MainActivityTest.startWithTabs();
        RecyclerView list = MainActivityTest.homeListLoaded(activity);
        View home = ((CSMViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getFragmentInstance(0).getView();

        NetworkInfo network = goOffline();
        ((FSMHomePageFragment) ((CSMViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getFragmentInstance(0)).refreshHomeNews();
        assertTrue(isVisible(home, R.id.no_connection_layout));
        assertFalse(isVisible(home, R.id.spin_kit));

        goOnline(network);
        home.findViewById(R.id.retry_btn).performClick();
        assertFalse(isVisible(home, R.id.no_connection_layout));
        waitUntil("the stories again", () -> "Sports 1: Bus fares cut".equals(featuredTitle(list)));

        saveToken("expired");
        home.findViewById(R.id.retry_btn).performClick();
        waitUntil("the alert", () -> alertMessage() != null);
        assertEquals("Please restart the app to continue.", alertMessage());
    }

    private static String featuredTitle(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        TextView title = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.news_title);
        return title == null ? null : title.getText().toString();
    }
}
