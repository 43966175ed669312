package com.melvavex.newskannada.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.melvavex.newskannada.MainActivity;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.activity.ASMNewsDetailsPager;
import com.melvavex.newskannada.activity.ASMNewsListingPage;
import com.melvavex.newskannada.adapter.NewsListAdapter;
import com.melvavex.newskannada.app.CSMVolley;
import com.melvavex.newskannada.entity.ISMDataModel;
import com.melvavex.newskannada.entity.NewsCategoryList.CSMNewsCategoryList;
import com.melvavex.newskannada.net.CSMGsonGetRequest;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the news list for one category. The fragment is its own Volley success and error listener,
 * and the host activity is cast to MainActivity.
 */
public class FSMNewsListFragment extends Fragment implements Response.ErrorListener, Response.Listener<ISMDataModel> {

    private View mNewsListView;
    private SpinKitView mSpinKitProgressBar;
    private LinearLayout mNoNewsLayout;
    private LinearLayout mNoConnectionLayout;
    private RecyclerView mNewsRecyclerView;
    private NewsListAdapter mNewsListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ArrayList<CSMNewsCategoryList.Data.News_details> mNewsList = null;
    private String mCategoryCode;
    private String mHeader;
    private Map<String, String> map;
    private Button mRetryButton;

    public static FSMNewsListFragment newInstance() {
        FSMNewsListFragment fragment = new FSMNewsListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mNewsListView = inflater.inflate(R.layout.fragment_news_list, container, false);
        initializeUI(mNewsListView);
        return mNewsListView;
    }

    private void initializeUI(View view) {

        mSpinKitProgressBar = (SpinKitView) view.findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        mSpinKitProgressBar.setIndeterminateDrawable(doubleBounce);

        mNewsRecyclerView = (RecyclerView) view.findViewById(R.id.news_recycler_view);
        mNoNewsLayout = (LinearLayout) view.findViewById(R.id.no_news_layout);
        mNoConnectionLayout = (LinearLayout) view.findViewById(R.id.no_connection_layout);
        mRetryButton = (Button) view.findViewById(R.id.retry_btn);

        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry refetches with the code from the arguments. A code passed to
                // refreshNewsItems is not stored here.
                initializeNewsData(mCategoryCode);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mNewsRecyclerView.setLayoutManager(mLinearLayoutManager);
        mNewsRecyclerView.setHasFixedSize(true);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Initialize the news if category code is available
        if(!mCategoryCode.isEmpty()){

            //Get the news data for particular category codes
            initializeNewsData(mCategoryCode);
        }

    }

    /**
     * Drops the old list and adapter so the next response builds a fresh list. An empty code does
     * nothing. mCategoryCode is left unchanged, so retry and "more news" still use the argument's
     * code.
     */
    public void refreshNewsItems(String categoryCode) {

        //Initialize the news if category code is available
        if(!categoryCode.isEmpty()){

            mNewsListAdapter = null;
            mNewsList = null;

            mNewsList = new ArrayList<>();

            //Get the news data for particular category codes
            initializeNewsData(categoryCode);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        //Get the bundle values for category code
        Bundle bundle = getArguments();
        // onActivityCreated calls isEmpty on mCategoryCode, so the arguments must be set before
        // attach and must hold "category_code".
        mCategoryCode = bundle.getString("category_code");
        mHeader = bundle.getString("header");
    }

    /**
     * Each response with news replaces the contents of mNewsList; refreshNewsItems also starts a
     * new list. When the network is down, no request is sent; the no-connection layout and a
     * snackbar are shown instead.
     */
    public void initializeNewsData(String categoryCode) {

        //Build the category news url
        String CATEGORY_URL = "https://mobileapi.example/v1/getCategoriesNews/" + categoryCode;

        System.out.println("The cat url1 is : " + CATEGORY_URL);

        //Initialize headers
        map = new HashMap<String, String>();
        // Headers are rebuilt on every call, so a changed token or device ID is picked up on the
        // next fetch.
        map.put("X-Hash", CSMAppCommonUtility.getAccessToken(getActivity()));
        map.put("X-DeviceID", CSMAppCommonUtility.getDeviceID(getActivity()));

        //Show the progress bar
        mSpinKitProgressBar.setVisibility(View.VISIBLE);

        //Hide the no connection layout
        mNoConnectionLayout.setVisibility(View.GONE);

        //Check for network availability
        if (CSMAppCommonUtility.isNetworkAvailable(getActivity())) {

            //Get the news data for particular category codes
            getNewsData(CATEGORY_URL, map);
        }
        else
            {
            //Hide the progress bar
            mSpinKitProgressBar.setVisibility(View.GONE);

            //Show the no connection layout
            mNoConnectionLayout.setVisibility(View.VISIBLE);

            //Show the no internet snack bar
            Snackbar.make(mNewsListView.findViewById(R.id.news_root_layout), "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                    .setAction("Retry", null).show();
        }
    }

    /**
     * The response is parsed into a CSMNewsCategoryList, and both callbacks come back to this
     * fragment.
     */
    private void getNewsData(String CATEGORY_URL, Map<String, String> map) {

        //Log the received url
        CSMAppCommonUtility.log("CATEGORY_URL: ", CATEGORY_URL);
        CSMAppCommonUtility.log("X-DeviceID ", CSMAppCommonUtility.getDeviceID(getActivity()));

        //Volley Call to call the api
        CSMVolley.getRequestQueue(getActivity()).add(new CSMGsonGetRequest(CATEGORY_URL, this, this,
                new CSMNewsCategoryList(), map));
    }

    /**
     * A failed fetch leaves any already loaded list on screen. The empty layout appears only when
     * nothing was loaded before.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        //Hide the progress bar
        mSpinKitProgressBar.setVisibility(View.GONE);

        //Stop the activity's animation
        if (getActivity() != null) {
            ((MainActivity) getActivity()).stopAnimation();
        }

        //Handle the error scenario
        if (getActivity() != null && error != null) {
            // When the activity has gone, no alert is shown, but the progress bar is still hidden.
            CSMAppCommonUtility.handleErrorResponse(getActivity(), error.getAlertTitle(), error.getAlertMessage());
        } else if (getActivity() != null) {
            CSMAppCommonUtility.handleErrorResponse(getActivity(), null, null);
        }

        // A null list means no successful load since creation or since the last refresh.
        if (mNewsList == null || mNewsList.size() == 0)
            mNoNewsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(ISMDataModel response) {

        //Hide the progress bar
        mSpinKitProgressBar.setVisibility(View.GONE);

        //Stop the activity's animation
        if (getActivity() != null) {
            ((MainActivity) getActivity()).stopAnimation();
        }

        //Check for the instance of the response
        if (response instanceof CSMNewsCategoryList) {
            // Any other model type is ignored, and the progress bar stays hidden.
            CSMNewsCategoryList mCategoryNews = (CSMNewsCategoryList) response;

            // Starts the list lazily for the first response after creation.
            if (mNewsList == null)
                mNewsList = new ArrayList<>();

            //Check for the valid data
            if (mCategoryNews != null && mCategoryNews.getData() != null && mCategoryNews.getData().getNews_details() != null && mCategoryNews.getData().getNews_details().size() > 0) {

                // A second fetch replaces the first page, with its trailing null, instead of
                // appending after it.
                mNewsList.clear();

                for (int i = 0; i < mCategoryNews.getData().getNews_details().size(); i++) {

                    //Add the response to the arraylist
                    mNewsList.add(mCategoryNews.getData().getNews_details().get(i));

                    CSMAppCommonUtility.log("mList id ", mNewsList.get(i).getNews_id());
                }
                //Assign the data to the adaptor
                if (mNewsList != null && mNewsList.size() > 0) {

                    //Trailing null entry for the adapter's last item
                    mNewsList.add(null);
                    // Because the null is the last entry, navigateTONDP can skip it and each slug
                    // keeps the same index as its row.
                    mNewsRecyclerView.setVisibility(View.VISIBLE);
                    // The response can arrive after the fragment has left its activity, and the
                    // adapter needs one.
                    if (getActivity() == null) {
                        return;
                    }
                    // The adapter is rebuilt over the whole list on each response, not updated in
                    // place.
                    mNewsListAdapter = new NewsListAdapter(getActivity(), mNewsList, false);

                    mNewsListAdapter.setOnNewsItemClickListener(new NewsListAdapter.OnNewsItemClickListener() {
                        @Override
                        public void onNewsItemClick(View view, int position) {
                            // The tapped position is passed on as the start index in the details
                            // pager.
                            navigateTONDP(position);
                        }

                        @Override
                        public void onMoreNewsClick(View view, int position) {
                            navigateToMoreNews(position);
                        }
                    });

                    mNewsRecyclerView.setAdapter(mNewsListAdapter);

                } else if (mNewsList == null || mNewsList.size() == 0)
                    mNoNewsLayout.setVisibility(View.VISIBLE);

            } else if (mNewsList == null || mNewsList.size() == 0)
                mNoNewsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is not used. The listing page opens for this fragment's category and header.
     */
    private void navigateToMoreNews(int position) {
        //Check for current fragment and return
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ASMNewsListingPage.class);
        intent.putExtra("category_code", mCategoryCode);
        intent.putExtra("header", mHeader);

        //Attach the extra values if there is any
        if (getActivity() != null && ((MainActivity) getActivity()).mTabMenuList != null
                && ((MainActivity) getActivity()).mTabMenuList.size() > 0)
            intent.putExtra("tab_menu_list", ((MainActivity) getActivity()).mTabMenuList);

        startActivity(intent);
    }

    /**
     * Passes every slug plus the tapped position, so the pager starts at the tapped story and can
     * swipe through the rest.
     */
    private void navigateTONDP(int position) {

        //Check for current fragment and return
        if (getActivity() == null) {
            return;
        }

        ArrayList<String> mSlugList = new ArrayList<>();

        //Add the news slug to the list
        for (int i = 0; i < mNewsList.size(); i++) {

            // Skips the trailing null added for the adapter's last row.
            if(mNewsList.get(i)!=null)
                mSlugList.add(mNewsList.get(i).getNews_slug());
        }

        if (mSlugList != null && getActivity() != null && mSlugList.size() > 0) {

            Intent intent = new Intent(getActivity(), ASMNewsDetailsPager.class);
            intent.putStringArrayListExtra("news_list", mSlugList);
            intent.putExtra("position", position);

            //Assign the header to the Intent
            if (mHeader != null && mHeader.trim().length() > 0)
                intent.putExtra("header", mHeader);

            startActivity(intent);
        }
    }
}
