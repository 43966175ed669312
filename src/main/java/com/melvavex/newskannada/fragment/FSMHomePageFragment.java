/*
 * Shows the home news list by fetching a featured story, then the latest category news, then
 * mobile advertisements, each request queued from onResponse of the one before and told apart by
 * the type of the parsed response. The featured story goes to the top of the list, one
 * advertisement row is appended at the end, and a timer rotates that row through the advertisement
 * images every six seconds. InMobi native strands are inserted as rows, six apart from index 2, as
 * each one loads. The shown list is held in newsCategoryList, which every insert changes;
 * refreshHomeNews clears it and restarts the chain, keeping strands that have already loaded so
 * they can be reinserted.
 */
package com.melvavex.newskannada.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNativeStrand;
import com.melvavex.newskannada.MainActivity;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.activity.ASMNewsDetailsPager;
import com.melvavex.newskannada.activity.ASMWebView;
import com.melvavex.newskannada.adapter.CSMNewsListAdapter;
import com.melvavex.newskannada.app.CSMVolley;
import com.melvavex.newskannada.entity.CSMFeaturedNews;
import com.melvavex.newskannada.entity.FeedData;
import com.melvavex.newskannada.entity.ISMDataModel;
import com.melvavex.newskannada.entity.NewsAd.CSMAdvModel;
import com.melvavex.newskannada.entity.NewsCategoryList.CSMNewsCategoryList;
import com.melvavex.newskannada.net.CSMGsonGetRequest;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as both Volley listeners for all three requests, so each request is given this twice.
 */
public class FSMHomePageFragment extends Fragment implements Response.ErrorListener,
        Response.Listener<ISMDataModel> {
    // placeholder, replace with the InMobi strand placement id
    private static final long INMOBI_STRAND_PLACEMENT_ID = 0L;

    private RecyclerView mNewsListView;
    private CSMNewsListAdapter mNewsListAdapter;
    /**
     * Records which request was queued last: 0 for featured, 1 for category, 2 for advertisement.
     * It is read only by onErrorResponse, to decide on the category retry.
     */
    private int API_CALL_TYPE = 0;
    private CSMNewsCategoryList mCsmNewsCategoryList;
    private View mHomeListView;
    private InMobiNativeStrand mInmobiNativeStrand2;
    /**
     * Advertisement image URLs in server order, rebuilt on each advertisement response and read by
     * the timer task.
     */
    public ArrayList<String> newsAdList;
    /**
     * Index of the next image to show. It is static, so every instance of this fragment shares it
     * and it outlives recreation, which is why the timer task clamps it before use.
     */
    public static int mAdCount;
    private String mHeader;
    private Timer timer;
    private AdTimerTask adTimerTask;
    /**
     * URL of the image the timer chose last; a tap on the advertisement row opens the
     * advertisement whose image matches it.
     */
    private String mAdImage;
    /**
     * Every strand created by loadInMobiAds, kept so onDestroy can release them.
     */
    private List<InMobiNativeStrand> mStrands = new ArrayList<>();
    /**
     * One AdFeedItem per strand that loaded, in load order. It is handed to the adapter on each
     * insert and reused after a refresh.
     */
    private ArrayList<FeedData.FeedItem> mFeedItems;

    /**
     * These only label the strand listeners in log output; rows are placed by mAdPositionIndex.
     */
    private int[] mAdPositions = {2, 8};
    /**
     * Gap between successive InMobi rows: starting from 2, rows go to indices 2, 8, 14 and so on.
     */
    private int mAdRepeatPosCount = 6;
    /**
     * List index where the next InMobi row is inserted.
     */
    private int mAdPositionIndex = 2;
    /**
     * Running count of inserted InMobi rows, stored on each such row as its ad index.
     */
    private int mAdIndex = 0;
    private CSMAdvModel mAdModel;
    private View mAdView;
    private InMobiNativeStrand mInMobiNativeStrand;
    private SpinKitView mSpinKitProgressBar;
    private Button mRetryButton;
    private LinearLayout mNoConnectionLayout, mNoNewsLayout;
    /**
     * True while a load started by refreshHomeNews is running; it makes initNewsList reinsert
     * known strands instead of requesting new ones.
     */
    private boolean mIsRefreshClicked;
    /**
     * True once the category request of the current load has been retried, so it is retried once.
     */
    private boolean mIsCategoryRetried;
    /**
     * Wraps a loaded strand as a feed item with all six text fields empty, so it can sit in
     * mFeedItems beside ordinary items.
     */
    public static class AdFeedItem extends FeedData.FeedItem {
        public InMobiNativeStrand mNativeStrand;
        public AdFeedItem(InMobiNativeStrand nativeStrand) {
            super("", "", "", "",  "", "");
            mNativeStrand = nativeStrand;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root is kept because each Snackbar call looks up home_root_layout through it.
        mHomeListView = inflater.inflate(R.layout.home_page_fragment, container, false);
        initView(mHomeListView);
        return mHomeListView;
    }

    /**
     * initialise views
     * @param homeListView
     */
    private void initView(View homeListView) {
        mNewsListView = (RecyclerView) homeListView.findViewById(R.id.news_list_view);
        mNewsListView.setLayoutManager(new LinearLayoutManager(getActivity()
                .getApplicationContext()));
        mSpinKitProgressBar = (SpinKitView) homeListView.findViewById(R.id.spin_kit);
        DoubleBounce spinnerDrawable = new DoubleBounce();
        mSpinKitProgressBar.setIndeterminateDrawable(spinnerDrawable);
        mNoNewsLayout = (LinearLayout) homeListView.findViewById(R.id.no_news_layout);
        mNoConnectionLayout = (LinearLayout) homeListView.findViewById(R.id.no_connection_layout);
        mRetryButton = (Button) homeListView.findViewById(R.id.retry_btn);
        // Retry restarts the whole chain from the featured request, not only the request that
        // failed.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeaturedNews();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A first load always requests fresh InMobi strands.
        mIsRefreshClicked = false;
        loadFeaturedNews();
    }

    /**
     * refresh news
     */
    public void refreshHomeNews() {
        if (getActivity() == null) {
            return;
        }
        // Back to the first ad slot and strand, because the rebuilt list has no InMobi rows yet.
        mAdPositionIndex = 2;
        mAdIndex = 0;
        // Makes initNewsList reuse mFeedItems instead of creating new strands.
        mIsRefreshClicked = true;
        // With the list dropped, an advertisement response or a strand load arriving during the
        // refresh does nothing, since both check newsCategoryList.
        mFeaturedNews = null;
        mNewsListAdapter = null;
        newsCategoryList = null;
        loadFeaturedNews();
    }

    /**
     * method for load featured news
     */
    private void loadFeaturedNews() {
        if (getActivity() == null) {
            return;
        }
        mSpinKitProgressBar.setVisibility(View.VISIBLE);
        mNoConnectionLayout.setVisibility(View.GONE);
        mNoNewsLayout.setVisibility(View.GONE);
        String deviceId = CSMAppCommonUtility.getDeviceID(getActivity());
        String xHashValue = CSMAppCommonUtility.getAccessToken(getActivity());
        CSMAppCommonUtility.log("CSM", " :" + "https://api.example/v1/getLatestFeaturedFlagedNews");
        // When the device id is blank or the access token is null, no request is sent.
        if(deviceId != null && deviceId.trim().length() > 0) {
            if(xHashValue != null){
                Map<String, String> headersMap = new HashMap<>();
                headersMap.put("X-Hash", xHashValue);
                headersMap.put("X-DeviceID", deviceId);
                headersMap.put("Content-Type", "application/json");
                boolean isConnected = CSMAppCommonUtility
                        .isNetworkAvailable(getActivity());
                if(isConnected){
                    API_CALL_TYPE = 0;
                    // Each new chain allows the category request one retry again.
                    mIsCategoryRetried = false;
                    CSMVolley.getRequestQueue(getActivity()).add(new CSMGsonGetRequest(
                            "https://api.example/v1/getLatestFeaturedFlagedNews", this, this,
                            new CSMFeaturedNews(), headersMap));
                } else {
                    // When offline, the spinner is swapped for the no-connection layout, whose
                    // retry button calls this method again.
                    mSpinKitProgressBar.setVisibility(View.GONE);
                    mNoConnectionLayout.setVisibility(View.VISIBLE);
                    Snackbar.make(mHomeListView.findViewById(R.id.home_root_layout),
                            "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                            .setAction("Retry", null).show();
                }
            }
        }
    }

    /**
     * method for load advertisement
     */
    private void loadAdvertisements() {
        if (getActivity() == null) {
            return;
        }
        // Called as the last step of initNewsList, so the spinner shows again until advertisements
        // arrive or fail.
        mSpinKitProgressBar.setVisibility(View.VISIBLE);
        mNoConnectionLayout.setVisibility(View.GONE);
        mNoNewsLayout.setVisibility(View.GONE);
        String deviceId = CSMAppCommonUtility.getDeviceID(getActivity());
        String xHashValue = CSMAppCommonUtility.getAccessToken(getActivity());
        CSMAppCommonUtility.log("CSM", " :" + "https://api.example/v1/getAdvertisement");
        if(deviceId != null && deviceId.trim().length() > 0) {
            if(xHashValue != null){
                Map<String, String> headersMap = new HashMap<>();
                headersMap.put("X-Hash", xHashValue);
                headersMap.put("X-DeviceID", deviceId);
                headersMap.put("Content-Type", "application/json");
                boolean isConnected = CSMAppCommonUtility
                        .isNetworkAvailable(getActivity());
                if(isConnected){
                    API_CALL_TYPE = 2;
                    CSMVolley.getRequestQueue(getActivity()).add(new CSMGsonGetRequest(
                            "https://api.example/v1/getAdvertisement", this, this,
                            new CSMAdvModel(), headersMap));
                } else {
                    mSpinKitProgressBar.setVisibility(View.GONE);
                    mNoConnectionLayout.setVisibility(View.VISIBLE);
                    Snackbar.make(mHomeListView.findViewById(R.id.home_root_layout),
                            "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                            .setAction("Retry", null).show();
                }
            }
        }
    }

    /**
     * method for getting news category list
     */
    private void loadCategoryNews() {
        // Reached from the featured response and from the single retry in onErrorResponse.
        if (getActivity() == null) {
            return;
        }
        mSpinKitProgressBar.setVisibility(View.VISIBLE);
        mNoNewsLayout.setVisibility(View.GONE);
        mNoConnectionLayout.setVisibility(View.GONE);
        Map<String, String> headersMap = new HashMap<>();
        String xHashValue = CSMAppCommonUtility.getAccessToken(getActivity());
        String deviceId = CSMAppCommonUtility.getDeviceID(getActivity());
        headersMap.put("X-Hash", xHashValue);
        headersMap.put("X-DeviceID", deviceId);
        boolean isConnected = CSMAppCommonUtility.isNetworkAvailable(getActivity());
        if(isConnected) {
            // Type 1 is what lets onErrorResponse retry this request.
            API_CALL_TYPE = 1;
            CSMVolley.getRequestQueue(getActivity())
                    .add(new CSMGsonGetRequest(
                            "https://api.example/v1/getCategoriesNews/CATEGORIES_LATEST", this, this,
                    new CSMNewsCategoryList(), headersMap));
        } else {
            mSpinKitProgressBar.setVisibility(View.GONE);
            mNoConnectionLayout.setVisibility(View.VISIBLE);
            Snackbar.make(mHomeListView.findViewById(R.id.home_root_layout),
                    "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                    .setAction("Retry", null).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Runs for a failure of any of the three requests; API_CALL_TYPE tells which one was
        // queued last.
        mSpinKitProgressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            ((MainActivity) getActivity()).stopAnimation();
        }
        // Only a failed category request is retried, once and at once; a second failure, like failed
        // featured or advertisement requests, is only reported.
        if(API_CALL_TYPE == 1 && !mIsCategoryRetried) {
            mIsCategoryRetried = true;
            // The retry shows the spinner again, and the error below is still reported for the
            // first failure.
            loadCategoryNews();
        }
        // A null error is still reported, with no title or message.
        if(getActivity() != null && error != null) {
            CSMAppCommonUtility.handleErrorResponse(getActivity(),
                    error.getAlertTitle(), error.getAlertMessage());
        } else if(getActivity() != null) {
            CSMAppCommonUtility.handleErrorResponse(getActivity(), null, null);
        }
    }

    @Override
    public void onResponse(ISMDataModel response) {
        // The parsed type, set by the model object passed to each request, picks the step.
        if(response instanceof CSMFeaturedNews) {
            // The category request is queued before mFeaturedNews is set; addFeaturedNews reads it
            // only when the category response is handled.
            loadCategoryNews();
            mFeaturedNews = (CSMFeaturedNews) response;
        } else if(response instanceof CSMNewsCategoryList) {
            mSpinKitProgressBar.setVisibility(View.GONE);
            newsCategoryList = (CSMNewsCategoryList) response;
            if(newsCategoryList != null && newsCategoryList.getData() != null
                    && newsCategoryList.getData().getNews_details() != null) {
                for(CSMNewsCategoryList.Data.News_details newsDetails :
                        newsCategoryList.getData().getNews_details()) {
                    // Every server row is tagged position_news, one of the two types
                    // openNewsDetail accepts for paging.
                    newsDetails.setNewsType("position_news");
                }
                // The featured row is added only after tagging, so it keeps its featured_news
                // type.
                addFeaturedNews(newsCategoryList);
            }
            // Called even when data or rows are missing, so an incomplete response still gets an
            // adapter.
            initNewsList(newsCategoryList);
        } else if(response instanceof CSMAdvModel) {
            mSpinKitProgressBar.setVisibility(View.GONE);
            mAdModel = (CSMAdvModel) response;
            // Without a news list (none came, or a refresh is loading) there is no row to add to,
            // and once the fragment has left its activity no rotation is started.
            if(getActivity() != null && mAdModel != null && mAdModel.getData() != null
                    && mAdModel.getData().getMobile_advertisement() != null && newsCategoryList != null
                    && newsCategoryList.getData() != null && newsCategoryList.getData().getNews_details() != null) {
                addAdvertisements(mAdModel);
            }
        }
    }

    /**
     * Appends a single ad_news row to the end of the current list, however many advertisements
     * came, and rotates all their images through that row.
     */
    private void addAdvertisements(CSMAdvModel response) {
        CSMNewsCategoryList categoryList = new CSMNewsCategoryList();
        // The throwaway list only supplies the enclosing instances that the inner Data and
        // News_details classes need to be constructed.
        CSMNewsCategoryList.Data.News_details newsDetails = categoryList.new Data().new News_details();
        if(response.getData()
                .getMobile_advertisement().size() > 0) {
            newsDetails.setNews_title("ad news");
            newsDetails.setImage_preview("");
            newsDetails.setNews_slug("");
            newsDetails.setPosted_by("");
            newsDetails.setNewsType("ad_news");
            newsCategoryList.getData().getNews_details().add(newsDetails);
            // Rebuilt rather than extended, so a second response replaces the old images.
            newsAdList = new ArrayList<>();
            for (int i = 0; i < mAdModel.getData().getMobile_advertisement().size(); i++) {
                newsAdList.add(mAdModel.getData().getMobile_advertisement().get(i).getImage_preview());
            }
            if (newsAdList != null && newsAdList.size() > 0) {
                startTimer();
            }
        }
    }

    private void startTimer() {
        // Cancelling the previous timer keeps only one rotation running after a second
        // advertisement response.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        adTimerTask = new AdTimerTask();
        // First run at once, then every 6000 ms.
        timer.schedule(adTimerTask, 0, 6000);
    }

    private CSMFeaturedNews mFeaturedNews;
    /**
     * The caller has already checked that the list data and rows are not null. With no featured
     * story stored, the list is left unchanged.
     */
    private void addFeaturedNews(CSMNewsCategoryList response) {
        CSMNewsCategoryList categoryList = new CSMNewsCategoryList();
        CSMNewsCategoryList.Data.News_details newsDetails = categoryList.new Data().new News_details();
        if(mFeaturedNews != null && mFeaturedNews.getNewsData() != null
                && mFeaturedNews.getNewsData().getFeaturedNewsDetails() != null) {
            newsDetails.setNews_title(mFeaturedNews.getNewsData().getFeaturedNewsDetails().getTitle());
            newsDetails.setImage_preview(mFeaturedNews.getNewsData().getFeaturedNewsDetails().getImagePreview());
            newsDetails.setNews_slug(mFeaturedNews.getNewsData().getFeaturedNewsDetails().getSlug());
            newsDetails.setPosted_by(mFeaturedNews.getNewsData().getFeaturedNewsDetails().getPostedBy());
            newsDetails.setNewsType("featured_news");
            // Index 0 puts the featured row above every category row.
            response.getData().getNews_details().add(0, newsDetails);
        }

    }

    /**
     * @param response
     */
    private void initNewsList(CSMNewsCategoryList response) {
        if (getActivity() != null) {
            // A new adapter is built on every load, replacing any previous one along with its
            // listeners.
            mNewsListAdapter = new CSMNewsListAdapter(response, getActivity());
            mNewsListView.setAdapter(mNewsListAdapter);
            mNewsListAdapter.setOnHomeNewsItemClickListener(new CSMNewsListAdapter.OnHomeNewsItemClicked() {
                @Override
                public void onNewsPositionItemClicked(View view, CSMNewsCategoryList.Data.News_details newsDetails) {
                    openNewsDetail(newsDetails);
                }
            });
            mNewsListAdapter.setOnHomeAdvItemClickListener(new CSMNewsListAdapter.OnHomeAdvItemClicked() {
                @Override
                public void onAdvItemClicked(String ad) {
                    loadAdInWeb(ad);
                }
            });
            if( getActivity() != null ) {
                ((MainActivity) getActivity()).stopAnimation();
            }
            mCsmNewsCategoryList = response;
            // On a first load, new strands are requested and their listeners insert rows as they
            // load. After a refresh, one insert runs per strand already loaded; since
            // mAdPositionIndex was reset, these rows land at 2, 8, 14 and so on.
            if(!mIsRefreshClicked) {
                loadInMobiAds();
            } else if(mFeedItems != null && mFeedItems.size() > 0){
                for (int i = 0; i < mFeedItems.size(); i++) {
                    setInMobiAds();
                }
            }
            mIsRefreshClicked = false;
            // Advertisements are requested last, once the list exists for the ad row to be
            // appended to.
            loadAdvertisements();
        }
    }

    /**
     * method for loading WebView to view the advertisement url
     * @param ad
     */
    private void loadAdInWeb(String ad) {
        // The advertisement is found by matching mAdImage, the image the timer chose most
        // recently, against each image preview. The first match opens its URL and title in the web
        // view; with no match or no advertisements, nothing opens.
        CSMAdvModel.Mobile_advertisement advertisement = null;
        if(mAdModel != null && mAdModel.getData() != null
                && mAdModel.getData().getMobile_advertisement() != null
                && mAdModel.getData().getMobile_advertisement().size() != 0) {
            for (CSMAdvModel.Mobile_advertisement modelAdvertisement :
                    mAdModel.getData().getMobile_advertisement()) {
                if(modelAdvertisement.getImage_preview().equals(mAdImage)) {
                    advertisement = modelAdvertisement;
                    break;
                }
            }
            if(advertisement != null) {
                Intent intent = new Intent(getActivity(), ASMWebView.class);
                intent.putExtra("WEB_URL", advertisement.getUrl());
                intent.putExtra("PAGE_TITLE", advertisement.getAdvert_title());
                startActivity(intent);
            }
        }

    }

    /**
     * @param newsDetails
     */
    private void openNewsDetail(CSMNewsCategoryList.Data.News_details newsDetails) {
        // A tap on the old list while a refresh loads, which has dropped the list, is ignored.
        if (getActivity() == null || newsDetails == null || newsCategoryList == null) {
            return;
        }
        mHeader = getResources().getString(R.string.home_tab_tem);
        // The pager list holds slugs of featured and position rows only, in list order; ad rows
        // and rows with empty slugs are left out.
        ArrayList<String> list = new ArrayList<>();
        for(int i=0;i<newsCategoryList.getData().getNews_details().size();i++){
            if(newsCategoryList.getData() != null &&
                    newsCategoryList.getData().getNews_details().get(i) != null &&
                    newsCategoryList.getData().getNews_details().get(i).getNews_slug() != null
                    && !newsCategoryList.getData().getNews_details().get(i).getNews_slug().isEmpty()){
                CSMNewsCategoryList.Data.News_details newsData = newsCategoryList.getData().getNews_details().get(i);
                if(newsData != null && newsData.getNewsType() != null &&
                        (newsData.getNewsType().equals("featured_news") ||
                        newsData.getNewsType().equals("position_news"))) {
                    list.add(newsData.getNews_slug());
                }
            }
        }

        // The last row with the tapped slug sets the position, and with no match it stays 0.
        // Example: rows featured A, position B, an InMobi row and position C, with C tapped, give
        // the list A, B, C and position 2.
        int newsPosition = 0;
        if(list != null){
            for (int j =0; j<list.size();j++){
                if(list.get(j).equals(newsDetails.getNews_slug())){
                    newsPosition = j;
                }
            }
            Intent intent = new Intent(getActivity(), ASMNewsDetailsPager.class);
            intent.putStringArrayListExtra("news_list", list);
            intent.putExtra("position", newsPosition);
            if (mHeader != null && mHeader.trim().length() > 0) {
                intent.putExtra("header", mHeader);
            }
            startActivity(intent);
        }
    }

    /**
     * Creates one strand per entry of mAdPositions, two here, then loads them all; each listener
     * inserts a row when its strand succeeds.
     */
    private void loadInMobiAds() {
        for (int position : mAdPositions) {
            InMobiNativeStrand strand = new InMobiNativeStrand(getActivity(), INMOBI_STRAND_PLACEMENT_ID,
                    new StrandAdListener(position));
            mStrands.add(strand);
        }

        for (InMobiNativeStrand strand : mStrands) strand.load();
    }

    private void setInMobiAds() {
        // Inserts at most one InMobi row per call, at mAdPositionIndex, and only when the list has
        // more than two rows.
        if(newsCategoryList != null && newsCategoryList.getData() != null
                && newsCategoryList.getData().getNews_details() != null
                && newsCategoryList.getData().getNews_details().size() > 2) {
            // Example: with 10 rows, the first call inserts at 2, giving 11 rows, and the next at
            // 8, giving 12. After that mAdPositionIndex is 14, so further calls insert nothing but
            // still add 6.
            for(int i=0; i<newsCategoryList.getData().getNews_details().size();i++) {
                if (mAdPositionIndex == i) {
                    CSMNewsCategoryList.Data.News_details newsDetails =
                            new CSMNewsCategoryList().new Data().new News_details();
                    newsDetails.setNews_title("in mobi ad news");
                    newsDetails.setImage_preview("");
                    newsDetails.setNews_slug("");
                    newsDetails.setPosted_by("");
                    newsDetails.setNewsType("inmobi_advs");
                    newsDetails.setAdIndex(mAdIndex);
                    // Inserting at i shifts that row and every later one down by one.
                    newsCategoryList.getData().getNews_details().add(i, newsDetails);
                    mAdIndex++;
                }
            }
            // The adapter receives every loaded strand and the grown list together.
            mNewsListAdapter.updateAdView(mFeedItems);
            mNewsListAdapter.updateNewsList(newsCategoryList);
            mAdPositionIndex = mAdPositionIndex+mAdRepeatPosCount;
        }
    }

    /**
     * <p>Listener class for Native Strand</p>
     */
    private final class StrandAdListener implements InMobiNativeStrand.NativeStrandAdListener {

        /**
         * Used only in log lines.
         */
        private int mPosition;

        public StrandAdListener(final int position) {
            mPosition = position;
        }

        @Override
        public void onAdLoadSucceeded(@NonNull final InMobiNativeStrand nativeStrand) {
            Log.d("KR", "Strand loaded at position " + mPosition);
            if (mFeedItems == null) {
                mFeedItems = new ArrayList<>();
            }
            // The strand is added to mFeedItems before the insert, so the adapter already has it
            // when the new row arrives.
            mFeedItems.add(new AdFeedItem(nativeStrand));
            setInMobiAds();
        }

        @Override
        public void onAdLoadFailed(@NonNull final InMobiNativeStrand nativeStrand, @NonNull final
        InMobiAdRequestStatus requestStatus) {
            // A failed strand adds nothing and leaves mAdPositionIndex unchanged, so the next
            // successful strand takes its slot.
            Log.w("KR", "Ad Load failed (" + requestStatus.getMessage() + ")");
        }

        @Override
        public void onAdImpressed(@NonNull final InMobiNativeStrand nativeStrand) {
            Log.i("KR", "Impression recorded for strand at position:" + mPosition);
        }

        @Override
        public void onAdClicked(@NonNull final InMobiNativeStrand nativeStrand) {
            Log.i("KR", "Click recorded for ad at position:" + mPosition);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every strand created by loadInMobiAds.
        for (InMobiNativeStrand strand : mStrands) {
            strand.destroy();
        }
        mStrands.clear();
        // Cancelling the timer stops the image rotation along with the fragment.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * The list the adapter shows and every insert changes: featured row at 0, category rows,
     * InMobi rows, then the ad row at the end. It is null between a refresh and its category
     * response.
     */
    private CSMNewsCategoryList newsCategoryList;
    /**
     * Rotates the advertisement image shown in the news list
     */
    class AdTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's thread and only picks the URL here; the adapter update and the
            // index step are posted to the UI thread.
            if (newsAdList != null && newsAdList.size() > 0) {
                // the shared index may exceed a newly loaded, shorter list
                if (mAdCount >= newsAdList.size()) {
                    mAdCount = 0;
                }
                final String imageUrl = newsAdList.get(mAdCount);
                mAdImage = imageUrl;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty URLs are not pushed to the adapter, but the index still moves on.
                            if (!imageUrl.isEmpty() && mNewsListAdapter != null) {
                                mNewsListAdapter.setAdvertisementImage(imageUrl);
                                mNewsListView.getAdapter().notifyDataSetChanged();
                            }
                            // Example with three images: the index goes 0, 1, 2, 0 and so on, one
                            // step per six-second run.
                            mAdCount++;
                            if (mAdCount >= newsAdList.size()) {
                                mAdCount = 0;
                            }
                        }
                    });

                }
            }
        }
    }
}
