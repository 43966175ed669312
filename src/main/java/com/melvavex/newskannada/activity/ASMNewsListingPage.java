/*
 * Lists the news of one category, fetched with Volley GET requests that carry X-Hash and
 * X-DeviceID headers and are parsed into CSMNewsCategoryList. initializeNewsData builds the header
 * map and asks for the first page without paging parameters. Each response adds its items to
 * mNewsList and turns the loading gate back on. When scrolling reaches the last item, loadNextUrl
 * asks for the next page of ten. Tapping the category bar adds FSMCatListFragment on top of the
 * list, and changeNewsList resets the list, page count and gate and then loads the chosen
 * category. The header map is built in initializeNewsData, so loadNextUrl depends on that having
 * run first.
 */
package com.melvavex.newskannada.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.melvavex.newskannada.BaseActivity;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.adapter.NewsListAdapter;
import com.melvavex.newskannada.app.CSMVolley;
import com.melvavex.newskannada.entity.CSMTabMenuList;
import com.melvavex.newskannada.entity.ISMDataModel;
import com.melvavex.newskannada.entity.NewsCategoryList.CSMNewsCategoryList;
import com.melvavex.newskannada.fragment.FSMCatListFragment;
import com.melvavex.newskannada.net.CSMGsonGetRequest;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.melvavex.newskannada.widget.BulletinTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ASMNewsListingPage extends BaseActivity implements Response.ErrorListener, Response.Listener<ISMDataModel> {

    /**
     * Page size sent as the limit parameter, which only next-page requests carry; the first
     * request sends no limit.
     */
    private static final int mItemsLimit = 10;
    /**
     * Scroll figures refreshed on every scroll event, used only to detect that the end of the list
     * is reached.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Items loaded so far, in arrival order; the adapter shows this list and responses append to
     * it.
     */
    private ArrayList<CSMNewsCategoryList.Data.News_details> mNewsList = null;
    /**
     * Number of the last requested page. The first request counts as page 1, and each next-page
     * request raises it by one beforehand.
     */
    private int mPageCount = 1;
    /**
     * Gate for pagination. Set to false when a next page is requested or the category changes,
     * and back to true only when a non-empty page arrives. After an error, an empty page or an
     * offline attempt it stays false, so scrolling asks for nothing more.
     */
    private boolean loading = true;
    private LinearLayout mNoNewsLayout;
    private LinearLayout mNoConnectionLayout;
    private Button mRetryButton;
    private String mHeader;
    private String mNewsCategoryCode;
    /**
     * Address of the most recent request, rebuilt by both loaders.
     */
    private String CATEGORY_URL;
    private RecyclerView mNewsRecyclerView;
    private NewsListAdapter mNewsListAdapter;
    private NewsListAdapter.OnNewsItemClickListener mNewsItemClickListener;
    private SpinKitView mSpinKitProgressBar;
    private SpinKitView mPaginationProgressBar;
    private RelativeLayout mPaginationProgressBarLayout;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Request headers, rebuilt by each initializeNewsData call and reused unchanged by
     * loadNextUrl.
     */
    private Map<String, String> map;
    RelativeLayout mCatLayout;
    BulletinTextView mHeaderTextView;
    Toolbar toolbar;

    private ArrayList<CSMTabMenuList> mTabMenuList;

    /**
     * True while the category fragment has been added, so tapping the category bar again adds no
     * second copy.
     */
    boolean isCatListVisible;
    FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asmnews_listing_page);

        // Views are bound before the extras are read, because a non-blank header is written into
        // mHeaderTextView.
        initializeToolBar();
        initializeView ();

        Intent intent = getIntent();
        if(intent.hasExtra("category_code")){
            mNewsCategoryCode = intent.getStringExtra("category_code");
        }
        if(intent.hasExtra("header")){
            mHeader = intent.getStringExtra("header");
        }
        if (intent.hasExtra("tab_menu_list")) {
            mTabMenuList = (ArrayList<CSMTabMenuList>) intent.getSerializableExtra("tab_menu_list");
        }

        // A non-blank header replaces the action bar title and is shown in the category text view
        // instead.
        if(mHeader != null && mHeader.trim().length() > 0){
            getSupportActionBar().setTitle(null);
            mHeaderTextView.setText(mHeader);
        }
        mNoNewsLayout = (LinearLayout) findViewById(R.id.no_news_layout);
        mNoConnectionLayout = (LinearLayout) findViewById(R.id.no_connection_layout);
        mRetryButton = (Button) findViewById(R.id.retry_btn);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initializeNewsData();
            }
        });



        // The adapter is attached to the RecyclerView only when the first non-empty page arrives.
        mNewsList = new ArrayList<>();
        mNewsListAdapter = new NewsListAdapter(ASMNewsListingPage.this, mNewsList, true);
        mNewsItemClickListener = new NewsListAdapter.OnNewsItemClickListener() {
            @Override
            public void onNewsItemClick(View view, int position) {
                navigateTONDP(position);
            }

            @Override
            public void onMoreNewsClick(View view, int position) {

            }
        };
        mNewsListAdapter.setOnNewsItemClickListener(mNewsItemClickListener);

        manager = getSupportFragmentManager();

        // Starts the first request for the category received in the extras.
        initializeNewsData();


    }

    /**
     * Sends the slugs of every loaded item to the details pager and starts it at the tapped
     * position. Nothing starts when no slug was collected.
     */
    private void navigateTONDP(int position) {
        ArrayList<String> news_slug_list = new ArrayList<>();

        if(mNewsList != null){
            for (int i = 0; i < mNewsList.size(); i++) {
                if(mNewsList.get(i) != null){
                    news_slug_list.add(mNewsList.get(i).getNews_slug());
                }
            }
        }
        if(news_slug_list != null && news_slug_list.size() > 0){
            Intent intent = new Intent(ASMNewsListingPage.this, ASMNewsDetailsPager.class);
            intent.putStringArrayListExtra("news_list", news_slug_list);
            intent.putExtra("position", position);
            if(mHeader != null && mHeader.trim().length() > 0){
                intent.putExtra("header", mHeader);
            }
            startActivity(intent);
        }
    }

    private void initializeView (){
        int scale = CSMAppCommonUtility.getScreenGridUnitBy16 (this);
        mSpinKitProgressBar = (SpinKitView) findViewById(R.id.spin_kit);
        DoubleBounce spin = new DoubleBounce();
        mSpinKitProgressBar.setIndeterminateDrawable(spin);
        mPaginationProgressBar = (SpinKitView) findViewById(R.id.spin_kit_pagination_prog_bar);
        DoubleBounce pagination_progresss_bar = new DoubleBounce();
        mPaginationProgressBar.setIndeterminateDrawable(pagination_progresss_bar);
        // The pagination spinner is sized as a square of three units; with a unit of 20 px it
        // becomes 60 by 60 px.
        mPaginationProgressBar.getLayoutParams().width = 3*scale;
        mPaginationProgressBar.getLayoutParams().height = 3*scale;
        mPaginationProgressBarLayout = (RelativeLayout) findViewById(R.id.pagination_prog_bar_layout);
        mNewsRecyclerView = (RecyclerView) findViewById(R.id.news_recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mNewsRecyclerView.setLayoutManager(mLinearLayoutManager);
        mNewsRecyclerView.setHasFixedSize(true);
        mNewsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pagination stops after the fifth page
                if(mPageCount > 4){
                    return;
                }
                visibleItemCount = mLinearLayoutManager.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                pastVisibleItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (loading) {
                    // Fires once the last item is on screen; for example, with 10 items, first
                    // visible index 4 and 6 visible rows, 4 + 6 = 10 meets the total. Turning
                    // loading off first keeps later scroll events from requesting the same page
                    // again before the response arrives.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        loading = false;
                        loadNextUrl();
                    }

                }

            }
        });

        mHeaderTextView = (BulletinTextView) findViewById(R.id.category_text_view);
        mCatLayout = (RelativeLayout) findViewById(R.id.category_layout);
        mCatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only adds the category fragment when none is showing.
                if(isCatListVisible == false) {
                    openHeaderList();
                }
            }
        });

    }

    /**
     * Passes the current category code and the tab list to a new FSMCatListFragment and adds it
     * over frame_layout.
     */
    private void openHeaderList() {
        Bundle bundle = new Bundle();
        if(!mNewsCategoryCode.isEmpty()) {
            bundle.putString("category_code", mNewsCategoryCode );
        }

        if (mTabMenuList != null && mTabMenuList.size() > 0) {
            bundle.putSerializable("tab_menu_list", mTabMenuList);
        }

        FSMCatListFragment catListFragment = new FSMCatListFragment();
        catListFragment.setArguments(bundle);
        if (manager != null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            // The tag lets the other methods find this fragment again, and the back stack entry
            // lets Back or popBackStack remove it.
            fragmentTransaction.add(R.id.frame_layout, catListFragment, "category_fragment");
            fragmentTransaction.addToBackStack("cat_fragment");
            fragmentTransaction.commit();
            isCatListVisible = true;
        }
    }

    private void initializeToolBar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.settings));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_asmnews_listing_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // While the category fragment is visible, any selected item closes it and the activity
        // stays open; otherwise the home item finishes.
        FSMCatListFragment catFragment = (FSMCatListFragment) getSupportFragmentManager().findFragmentByTag("category_fragment");
        if( catFragment != null && catFragment.isVisible()){
            manager.popBackStack();
            isCatListVisible = false;
        }
        //Home btn
        else if(id==android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the page after mPageCount with the headers from the last initializeNewsData call.
     */
    private void loadNextUrl() {
        if (CSMAppCommonUtility.isNetworkAvailable(this)) {
            mPaginationProgressBarLayout.setVisibility(View.VISIBLE);
            // Incremented before the URL is built, so after the first page it asks for page=2 with
            // limit=10.
            ++mPageCount;
            CATEGORY_URL = "https://newsapi.example/v1/getCategoriesNews/" + mNewsCategoryCode + "?limit=" + mItemsLimit + "&page=" + mPageCount;
            CSMVolley.getRequestQueue(getApplicationContext()).add(new CSMGsonGetRequest(CATEGORY_URL, this, ASMNewsListingPage.this, new CSMNewsCategoryList(),map));
        } else {
            // Offline, this hides the spinner's layout, leaves loading false and offers Retry.
            mPaginationProgressBarLayout.setVisibility(View.GONE);
            Snackbar.make(findViewById(R.id.news_list_root_layout), "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadNextUrl();
                        }
                    }).show();
        }
    }

    /**
     * Loads the first page of the current category. It is also the Retry action for the offline
     * case and the loader run after changeNewsList.
     */
    public void initializeNewsData(){

        CATEGORY_URL = "https://newsapi.example/v1/getCategoriesNews/" + mNewsCategoryCode;

        // Headers are rebuilt on each call, so a new access token or device ID is picked up.
        map = new HashMap<>();
        map.put("X-Hash", CSMAppCommonUtility.getAccessToken(ASMNewsListingPage.this));
        map.put("X-DeviceID", CSMAppCommonUtility.getDeviceID(this));

        CSMAppCommonUtility.log("CATEGORY_URL: " , CATEGORY_URL);
        CSMAppCommonUtility.log("X-DeviceID ",CSMAppCommonUtility.getDeviceID(ASMNewsListingPage.this));
        // Shows the main spinner and hides both empty-state layouts before the outcome is known;
        // the offline branch then reverses this.
        mSpinKitProgressBar.setVisibility(View.VISIBLE);
        mNoNewsLayout.setVisibility(View.GONE);
        mNoConnectionLayout.setVisibility(View.GONE);

        if (CSMAppCommonUtility.isNetworkAvailable(this)) {
            // This activity receives both the parsed response and any error for the request.
            CSMVolley.getRequestQueue(getApplicationContext()).add(new CSMGsonGetRequest(CATEGORY_URL, this, ASMNewsListingPage.this, new CSMNewsCategoryList(), map));
        } else {
            Snackbar.make(findViewById(R.id.news_list_root_layout), "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initializeNewsData();
                        }
                    }).show();
            mNoConnectionLayout.setVisibility(View.VISIBLE);
            mSpinKitProgressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hides both spinners, whichever request failed. loading stays false, so scrolling
        // requests no further page.
        mSpinKitProgressBar.setVisibility(View.GONE);
        mPaginationProgressBarLayout.setVisibility(View.GONE);
        if (error != null) {
            CSMAppCommonUtility.handleErrorResponse(ASMNewsListingPage.this, error.getAlertTitle(), error.getAlertMessage());
        } else {
            CSMAppCommonUtility.handleErrorResponse(ASMNewsListingPage.this, null, null);
        }
        // Items that are already loaded stay on screen; the no-news layout appears only when
        // nothing was loaded.
        if(mNewsList == null || mNewsList.size() == 0){
            mNoNewsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(ISMDataModel response) {
        mSpinKitProgressBar.setVisibility(View.GONE);
        mPaginationProgressBarLayout.setVisibility(View.GONE);
        initializeNewsList(response);
    }

    private void initializeNewsList(ISMDataModel response) {
        // Responses of any other model type are ignored.
        if(response instanceof CSMNewsCategoryList){
            CSMNewsCategoryList categoryList = (CSMNewsCategoryList) response;
            if(mNewsList == null) {
                mNewsList = new ArrayList<>();
            }
            // A non-empty page is appended, and loading is turned back on for the next page. An
            // empty or missing page leaves loading off, which ends paging.
            if(categoryList != null && categoryList.getData() != null && categoryList.getData().getNews_details() != null && categoryList.getData().getNews_details().size() > 0){
                for (int i = 0; i < categoryList.getData().getNews_details().size(); i++) {
                    mNewsList.add(categoryList.getData().getNews_details().get(i));
                    CSMAppCommonUtility.log("mlist id ", categoryList.getData().getNews_details().get(i).getNews_id());
                }
                mNewsRecyclerView.setVisibility(View.VISIBLE);
                mNewsListAdapter.notifyDataSetChanged();
                // Attaching the adapter here also swaps in the fresh adapter created by
                // changeNewsList once its first page arrives.
                mNewsRecyclerView.setAdapter(mNewsListAdapter);
                loading =true;

            } else {
                if(mNewsList == null || mNewsList.size() == 0) {
                    mNoNewsLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Switches the screen to another category: it resets the page count to 1, replaces the list
     * and the adapter, closes the category fragment and loads the new first page.
     */
    public void changeNewsList(String header, String newsCatCode) {
        mHeader = header;
        mHeaderTextView.setText(mHeader);
        mNewsCategoryCode = newsCatCode;
        mPageCount = 1;
        // The old items stay scrollable until the new first page arrives, and ask for no page.
        loading = false;
        mNewsList = null;
        mNewsListAdapter = null;
        mNewsList = new ArrayList<>();
        // The new adapter gets the same click listener, so taps keep opening the details pager.
        mNewsListAdapter = new NewsListAdapter(ASMNewsListingPage.this, mNewsList, true);
        mNewsListAdapter.setOnNewsItemClickListener(mNewsItemClickListener);

        FSMCatListFragment catFragment = (FSMCatListFragment) manager.findFragmentByTag("category_fragment");
        if( catFragment != null ){
            // Popping its back stack entry removes the fragment, so the next Back leaves the page.
            manager.popBackStack();
            isCatListVisible = false;
        }
        initializeNewsData();

    }

    @Override
    public void onBackPressed() {
        // The default handling pops the fragment back stack when it has an entry and otherwise
        // finishes the activity. The flag is cleared either way, so the category bar works again.
        super.onBackPressed();
        FSMCatListFragment catFragment = (FSMCatListFragment) getSupportFragmentManager().findFragmentByTag("category_fragment");
        if( catFragment != null && catFragment.isVisible()){
            manager.popBackStack();
        }
        isCatListVisible = false;
    }

}
