/*
 * Shows news articles in a swipeable pager, one page per slug in the list it receives, starting at
 * the received position and using a zoom-out page transition. onCreate reads the news_list,
 * position and header extras before building the toolbar and the pager, because the toolbar title
 * is the header. When there is no network, a snackbar and a no-connection layout are shown
 * instead, and that layout's Retry button runs setViewPager again. The page-change, click and
 * news-loaded callbacks it implements are all empty.
 */
package com.melvavex.newskannada.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.inmobi.sdk.InMobiSdk;
import com.melvavex.newskannada.BaseActivity;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.adapter.CSMDetailsPagerAdapter;
import com.melvavex.newskannada.fragment.FSMDetailsFragment;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.melvavex.newskannada.utils.ZoomOutPageTransformer;

import java.util.ArrayList;

public class ASMNewsDetailsPager extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, FSMDetailsFragment.OnNewsDataLoadedListener {

    private ViewPager mViewPager;
    private CSMDetailsPagerAdapter mViewPagerAdapter;
    /**
     * Index of the page shown first; stays 0 when the intent carries no position.
     */
    private int position;
    private LinearLayout mNoConnectionLayout;
    private Button mRetryBtn;
    /**
     * Starts as an empty list, so the adapter has a list even when the news_list extra is absent.
     */
    private ArrayList<String> mNewsSlugList = new ArrayList<>();
    private String mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asmnews_details_pager);
        // Initialises the InMobi ad SDK before any pager page is created.
        InMobiSdk.init(this, "YOUR_INMOBI_ACCOUNT_ID");
        mNoConnectionLayout = (LinearLayout) findViewById(R.id.no_connection_layout);
        mRetryBtn = (Button) findViewById(R.id.retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewPager();
            }
        });
        // All three extras are read before initToolBar, which uses mHeader as the title.
        Intent intent = getIntent();
        if (intent.hasExtra("news_list")) {
            mNewsSlugList = intent.getStringArrayListExtra("news_list");
        }
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0);
        }
        if (intent.hasExtra("header")) {
            mHeader = intent.getStringExtra("header");
        }

        initToolBar();

        setViewPager();
    }
    /**
     * Each online call builds a new adapter from the slug list and attaches it. This is how a
     * Retry tap fills the pager after an offline start.
     */
    private void setViewPager(){

        if(CSMAppCommonUtility.isNetworkAvailable(this)) {
            mNoConnectionLayout.setVisibility(View.GONE);
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPagerAdapter = new CSMDetailsPagerAdapter(getSupportFragmentManager(), mNewsSlugList);
            mViewPager.setAdapter(mViewPagerAdapter);
            mViewPager.addOnPageChangeListener(this);
            // Selecting the start page only works after the adapter is set; with a slug list of 5
            // and position 3, the fourth article opens first.
            mViewPager.setCurrentItem(position);
            mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        } else
        {
            // This snackbar's Retry action has no listener; retrying is done with the button
            // inside the no-connection layout.
            Snackbar.make(findViewById(R.id.details_layout_root), "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                    .setAction("Retry", null).show();
            mNoConnectionLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initToolBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        initialiseToolbar( toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // mHeader is null when the caller sent no header, so the toolbar then has no title.
        getSupportActionBar().setTitle(mHeader);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_asmnews_details_pager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Home btn
        if(id==android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The three page-change callbacks are required by ViewPager.OnPageChangeListener and do
     * nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callback from FSMDetailsFragment.OnNewsDataLoadedListener; this activity ignores it.
     */
    @Override
    public void onNewsItemPicked(boolean isDataLoaded) {

    }

    /**
     * Required by View.OnClickListener; the Retry button uses its own anonymous listener instead
     * of this one.
     */
    @Override
    public void onClick(View v) {

    }
}
