/*
 * Shows one news article fetched from a web endpoint, with controls to resize its text, share its
 * link and show a banner ad. onAttach reads the "url" and "position" arguments and requires the
 * host activity to implement OnNewsDataLoadedListener. onCreateView binds every view.
 * onActivityCreated then starts the first fetch, which needs those views. getNewsDetails queues a
 * Volley request with this fragment as both listeners. onResponse fills the title, dates, body,
 * credits and image pager, while onErrorResponse shows the no-news panel. The banner is loaded
 * once, the first time the scroll view passes 50 pixels.
 */
package com.melvavex.newskannada.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.adapter.NewsDetailsImageAdapter;
import com.melvavex.newskannada.app.CSMVolley;
import com.melvavex.newskannada.entity.ISMDataModel;
import com.melvavex.newskannada.entity.NewsDetails.CSMNewsDetailsModel;
import com.melvavex.newskannada.net.CSMGsonGetRequest;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.melvavex.newskannada.widget.BulletinTextView;
import com.melvavex.newskannada.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own Volley success and error listener, so every request started here reports back
 * to onResponse or onErrorResponse of this instance.
 */
public class FSMDetailsFragment extends Fragment implements Response.ErrorListener, Response.Listener<ISMDataModel> {

    // InMobi banner placement id
    private static final long BANNER_PLACEMENT_ID = 0L;

    private View mDetailsFragmentView;
    private BulletinTextView mTitleTextView;
    private BulletinTextView mPublishDateTextView;
    private BulletinTextView mUpdatedDateTextView;
    private BulletinTextView mContentTextView;

    private CoordinatorLayout mFabLayout;
    private SpinKitView mSpinKitProgressBar;
    private LinearLayout mNoConnectionLayout;
    private LinearLayout mNoNewsLayout;
    private ScrollView mScrollView;
    private String mShareUrl;
    private BulletinTextView mByTextView;
    private BulletinTextView mImageByTextView;
    private BulletinTextView mPublishedByTextView;
    private BulletinTextView mImageBarTextView;
    private BulletinTextView mPicsTextView;
    private BulletinTextView mPublishedTextView;
    private BulletinTextView mUpdatedTextView;

    private ViewPager mImageViewpager;
    private CirclePageIndicator mCircleIndicator;
    private FloatingActionButton plusActionButton;
    private FloatingActionButton minusActionButton;
    private Button mRetryBtn;
    /**
     * Number of +2 px zoom steps currently applied on top of the layout's text sizes; handleZoomIn
     * and handleZoomOut keep it between 0 and 4.
     */
    private int count = 0;
    /**
     * Rebuilt on each successful response: the image found in the article HTML comes first,
     * followed by at most nine extra uploaded images.
     */
    private ArrayList<String> mImagesList;
    private NewsDetailsImageAdapter mNewsDetailsImageAdapter;

    private OnNewsDataLoadedListener onNewsDataLoadedListener;

    RelativeLayout fbLayout;
    RelativeLayout twitterLayout;
    RelativeLayout whatsAppLayout;
    RelativeLayout moreAppslayout;

    /**
     * Static, so it is shared by all instances of this fragment; each call to getNewsDetails
     * overwrites it with the endpoint for its own article.
     */
    private static String NEWS_DETAILS_URL;
    /**
     * Article key from the "url" argument; it is appended to the details endpoint and reused by
     * the retry button.
     */
    private String mProductUrl;

    /**
     * Share target codes used by shareCustomApp and showSocialShareFailed; any other value falls
     * through to the Twitter branch in both methods.
     */
    private final int SHARE_FB = 0;
    private final int SHARE_TWITTER = 1;
    private final int SHARE_WHATSAPP = 2;


    /**
     * Host contract enforced in onAttach; onNewsItemPicked(true) is called only when a response
     * yields at least one image and the pager is set up.
     */
    public interface OnNewsDataLoadedListener {
        public void onNewsItemPicked(boolean isNewsItemSelected);
    }

    /**
     * Request headers, rebuilt on every fetch from the stored access token and device id.
     */
    private Map<String, String> map;
    /**
     * Read from the "position" argument, defaulting to 0 when the key is absent.
     */
    private int mSelectedItemPosition;
    /**
     * Latches to true on the first scroll past the threshold, so showBannerAds runs at most once
     * for this instance.
     */
    private boolean isBannerLoadCalled;


    /**
     * Sets no arguments itself; the caller must call setArguments with at least "url" before the
     * fragment attaches, because onAttach reads the bundle without a null check.
     */
    public static FSMDetailsFragment newInstance() {
        FSMDetailsFragment fragment = new FSMDetailsFragment();

        return fragment;
    }

    public FSMDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Inflates the layout without attaching it to the container; the fragment manager adds the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mDetailsFragmentView = inflater.inflate(R.layout.fragment_fsmdetails, container, false);
        // Must run before the view is returned, since getNewsDetails, called later from
        // onActivityCreated, uses the spinner and panel fields bound here.
        initializeView();
        return mDetailsFragmentView;
    }

    /**
     * Looks up each view once and stores it in a field, and wires the click listeners for retry,
     * the four share targets and the zoom buttons. It also registers the scroll listener and
     * creates the banner, which is not loaded until the reader scrolls.
     */
    private void initializeView() {
        //initilizing views
        mTitleTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.title_text_view);
        mPublishDateTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.published_date_text_view);
        mUpdatedDateTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.updated_date_text_view);
        mFabLayout = (CoordinatorLayout) mDetailsFragmentView.findViewById(R.id.fab_layout);
        mSpinKitProgressBar = (SpinKitView) mDetailsFragmentView.findViewById(R.id.spin_kit_prog_bar);
        mRetryBtn = (Button) mDetailsFragmentView.findViewById(R.id.retry_btn);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries with the same article key; when still offline it repeats the offline
                // state that getNewsDetails shows, without queuing a request.
                if (CSMAppCommonUtility.isNetworkAvailable(getActivity())) {
                    getNewsDetails(mProductUrl);
                } else {
                    mSpinKitProgressBar.setVisibility(View.GONE);
                    Snackbar.make(mDetailsFragmentView.findViewById(R.id.fab_layout), "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                            .setAction("Retry", null).show();
                    mNoConnectionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        fbLayout = (RelativeLayout) mDetailsFragmentView.findViewById(R.id.share_app_fb);
        fbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCustomApp(SHARE_FB);
            }
        });
        twitterLayout = (RelativeLayout) mDetailsFragmentView.findViewById(R.id.share_app_twitter);
        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCustomApp(SHARE_TWITTER);
            }
        });
        whatsAppLayout = (RelativeLayout) mDetailsFragmentView.findViewById(R.id.share_whats_app);
        whatsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCustomApp(SHARE_WHATSAPP);
            }
        });
        moreAppslayout = (RelativeLayout) mDetailsFragmentView.findViewById(R.id.share_app_other);
        moreAppslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });
        // Uses the SpinKit double-bounce animation as the spinner's indeterminate drawable.
        DoubleBounce spinKitDoubleBounceView = new DoubleBounce();
        mSpinKitProgressBar.setIndeterminateDrawable(spinKitDoubleBounceView);
        mContentTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.content_text_view);
        mScrollView = (ScrollView) mDetailsFragmentView.findViewById(R.id.scroll_view_layout);
        // Registered on the scroll view's view tree observer, so it fires on every scroll change;
        // once the flag is set the check makes each later call a no-op.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (!isBannerLoadCalled) {

                    // getScrollY is in pixels, so the trigger distance is 50 px regardless of
                    // screen density.
                    if (mScrollView.getScrollY() > 50) {
                        isBannerLoadCalled = true;
                        showBannerAds();
                    }
                }
            }
        });

        mUpdatedTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.updated_text);
        mPublishedTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.published_at_text);
        mByTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.by_text_view);
        mPicsTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.pics_text_view);
        mPublishedByTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.published_by_text_view);
        mImageByTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.image_by_text_view);
        mImageBarTextView = (BulletinTextView) mDetailsFragmentView.findViewById(R.id.bar_txt_view);
        mNoConnectionLayout = (LinearLayout) mDetailsFragmentView.findViewById(R.id.no_connection_layout);
        mImageViewpager = (ViewPager) mDetailsFragmentView.findViewById(R.id.image_pager);
        mCircleIndicator = (CirclePageIndicator) mDetailsFragmentView.findViewById(R.id.circle_indicator);
        plusActionButton = (FloatingActionButton) mDetailsFragmentView.findViewById(R.id.plus_text_fab);
        minusActionButton = (FloatingActionButton) mDetailsFragmentView.findViewById(R.id.minus_text_fab);
        mNoNewsLayout = (LinearLayout) mDetailsFragmentView.findViewById(R.id.no_news_layout);

        plusActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleZoomIn();
            }
        });

        minusActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleZoomOut();
            }
        });

        // The banner is created with the activity context as soon as the views are bound, but
        // nothing is requested until showBannerAds calls load.
        mBannerAd = new InMobiBanner(getActivity(), BANNER_PLACEMENT_ID);
        adContainer = (RelativeLayout) mDetailsFragmentView.findViewById(R.id.ad_container);
    }

    private InMobiBanner mBannerAd;
    private RelativeLayout adContainer;

    /**
     * Sets the animation and a listener that only logs load and display events, sizes the banner
     * to 320x50 dp at the bottom centre of the container, then loads it.
     */
    public void showBannerAds() {

        CSMAppCommonUtility.log("Banner", "Banner ad called");

        mBannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);

        mBannerAd.setListener(new InMobiBanner.BannerAdListener() {

            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                Log.w("KR", "Banner ad onAdLoadSucceeded ");
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {

                Log.w("KR", "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                Log.w("KR", "Banner ad onAdDisplayed ");
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                Log.w("KR", "Banner ad onAdDismissed ");
            }

            @Override
            public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {

            }

            @Override
            public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

            }
        });

        // Converts the standard 320x50 dp banner size to pixels; at a density of 2.0 this gives
        // 640x100 px.
        int width = toPixelUnits(320);
        int height = toPixelUnits(50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Clears the container first because a view that already has a parent cannot be added
        // again; addView would throw if the banner were still attached.
        adContainer.removeAllViews();
        adContainer.addView(mBannerAd, params);

        mBannerAd.load();
    }

    /**
     * Multiplies dp by the display density and rounds to the nearest pixel; for example 50 dp at
     * density 2.625 gives 131.25, which rounds to 131.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);

    }

    /**
     * Only adds a step while count is below 4, so at most four taps take effect. Each step adds 2
     * px to the current size of eight text views; a 16 px body grows to 24 px after four taps. The
     * image credit, pics label and bar separator keep their size.
     */
    private void handleZoomIn() {
        if (count == 0 || count < 4) {
            count++;
            // getTextSize returns pixels, so the new size is set with COMPLEX_UNIT_PX; the plain
            // setTextSize(float) would read the value as sp and scale it again.
            mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextView.getTextSize() + 2);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextView.getTextSize() + 2);
            mPublishDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPublishDateTextView.getTextSize() + 2);
            mUpdatedDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUpdatedDateTextView.getTextSize() + 2);
            mByTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mByTextView.getTextSize() + 2);
            mPublishedByTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPublishedByTextView.getTextSize() + 2);
            mPublishedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPublishedTextView.getTextSize() + 2);
            mUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUpdatedTextView.getTextSize() + 2);
        }
    }

    /**
     * Undoes one +2 px step only while count is above 0; count never exceeds 4, so the second
     * condition always holds. Because each step is relative to the current size, returning count
     * to 0 brings the sizes back to where they started.
     */
    private void handleZoomOut() {
        if (count > 0 && count < 5) {
            count--;
            mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentTextView.getTextSize() - 2);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextView.getTextSize() - 2);
            mPublishDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPublishDateTextView.getTextSize() - 2);
            mUpdatedDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUpdatedDateTextView.getTextSize() - 2);
            mByTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mByTextView.getTextSize() - 2);
            mPublishedByTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPublishedByTextView.getTextSize() - 2);
            mPublishedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPublishedTextView.getTextSize() - 2);
            mUpdatedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mUpdatedTextView.getTextSize() - 2);
        }

    }

    /**
     * Uses the Activity overload of onAttach. It reads the arguments here so they are ready before
     * onActivityCreated starts the fetch.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle bundle = getArguments();
        mProductUrl = bundle.getString("url");
        mSelectedItemPosition = bundle.getInt("position", 0);

        // Throws a ClassCastException with no message when the host does not implement
        // OnNewsDataLoadedListener, which stops the fragment before any fetch.
        if (!(activity instanceof OnNewsDataLoadedListener)) {
            throw new ClassCastException();
        } else {
            onNewsDataLoadedListener = (OnNewsDataLoadedListener) activity;
        }
    }

    /**
     * The first fetch starts here, once the views from onCreateView exist and the activity is
     * attached, which getNewsDetails needs for its context and headers.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getNewsDetails(mProductUrl);
    }

    /**
     * Returns at once when detached. Otherwise it builds the endpoint and headers, shows the
     * spinner and hides both error panels. Online, it queues a request that parses into
     * CSMNewsDetailsModel; offline, it hides the spinner, shows a snackbar and shows the
     * no-connection panel.
     */
    private void getNewsDetails(String url) {

        if (getActivity() == null) {
            return;
        }

        // The article key is appended to the endpoint as given, with no URL encoding.
        NEWS_DETAILS_URL = "https://api.publisher.example/v1/getNewsDetails/" + url;
        map = new HashMap<String, String>();
        map.put("X-Hash", CSMAppCommonUtility.getAccessToken(getActivity()));
        map.put("X-DeviceID", CSMAppCommonUtility.getDeviceID(getActivity()));

        CSMAppCommonUtility.log("NEWS_DETAILS_URL: ", NEWS_DETAILS_URL);
        CSMAppCommonUtility.log("X-DeviceID ", CSMAppCommonUtility.getDeviceID(getActivity()));

        // The error panels are hidden before branching, so a retry clears whatever error state an
        // earlier attempt left on screen.
        mSpinKitProgressBar.setVisibility(View.VISIBLE);
        mNoConnectionLayout.setVisibility(View.GONE);
        mNoNewsLayout.setVisibility(View.GONE);
        if (CSMAppCommonUtility.isNetworkAvailable(getActivity())) {
            mNoConnectionLayout.setVisibility(View.GONE);
            // The queue is looked up with the application context, and this fragment is passed as
            // both the success listener and the error listener.
            CSMVolley.getRequestQueue(getActivity().getApplicationContext()).add(new CSMGsonGetRequest(NEWS_DETAILS_URL,
                    FSMDetailsFragment.this, FSMDetailsFragment.this, new CSMNewsDetailsModel(), map));

        } else {
            mSpinKitProgressBar.setVisibility(View.GONE);
            Snackbar.make(mDetailsFragmentView.findViewById(R.id.fab_layout), "No internet connection, Please try again later.", Snackbar.LENGTH_LONG)
                    .setAction("Retry", null).show();
            mNoConnectionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the spinner and shows the no-news panel, then hands the error's alert title and
     * message, or nulls when the error is null, to the shared handler. The handler is only called
     * while attached.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        mSpinKitProgressBar.setVisibility(View.GONE);
        mNoNewsLayout.setVisibility(View.VISIBLE);

        if (getActivity() != null && error != null) {
            CSMAppCommonUtility.handleErrorResponse(getActivity(), error.getAlertTitle(), error.getAlertMessage());
        } else if (getActivity() != null) {
            CSMAppCommonUtility.handleErrorResponse(getActivity(), null, null);
        }
    }

    /**
     * Passes the parsed model straight to initializeUI, which does the cast and all null checks.
     */
    @Override
    public void onResponse(ISMDataModel response) {
        initializeUI(response);
    }

    /**
     * Casts to CSMNewsDetailsModel, the type this fragment's request asks to be parsed. The scroll
     * view and zoom buttons are shown even when the model is null; in that case only the no-news
     * panel is added.
     */
    private void initializeUI(ISMDataModel response) {
        CSMNewsDetailsModel product = (CSMNewsDetailsModel) response;
        mSpinKitProgressBar.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mFabLayout.setVisibility(View.VISIBLE);

        if (product != null) {
            String imageUrl = null;
            // Each field is checked against the full data, news_details and field chain on its
            // own, so a missing title does not stop the content, share link or dates from being
            // shown.
            if (product.getData() != null && product.getData().getNews_details() != null &&
                    product.getData().getNews_details().getTitle() != null) {
                mTitleTextView.setText(CSMAppCommonUtility.stripHtml(product.getData().getNews_details().getTitle().toString()));
            }

            if (product.getData() != null && product.getData().getNews_details() != null &&
                    product.getData().getNews_details().getContent() != null) {
                // Only the image found in the content HTML decides whether the pager appears;
                // without it the uploaded extra images are not shown either.
                imageUrl = CSMAppCommonUtility.getImageFromHTMLTag(product.getData().getNews_details().getContent());
            }

            if (product.getData() != null && product.getData().getNews_details() != null) {
                mShareUrl = product.getData().getNews_details().getShare_link();
            }
            CSMAppCommonUtility.log("NDPRAWIMAGE:", imageUrl);
            mImagesList = new ArrayList<>();

            // Rewrites a relative path into a full link. "../up/a b.jpg" loses every "../", is
            // trimmed, gets "%20" for spaces, and is then prefixed with the site root. The "http"
            // check already covers "https" links, which are left unprefixed.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                imageUrl = imageUrl.replace("../", "");
                imageUrl = imageUrl.trim();
                imageUrl = imageUrl.replace(" ", "%20");
                if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https")) {
                    imageUrl = "http://www.publisher.example//" + imageUrl;
                }
                CSMAppCommonUtility.log("NDP IMAGE:", imageUrl);
                mImagesList.add(imageUrl);
                // add extra images

                if (product.getData() != null && product.getData().getNews_details() != null &&
                        product.getData().getNews_details().getUploaded_more_image() != null
                        && product.getData().getNews_details().getUploaded_more_image().size() > 0) {

                    // Breaks once i passes 8, so at most nine extras (indices 0 to 8) are added,
                    // for ten images in all. The extras are added as received, without the
                    // rewriting applied to the first image.
                    for (int i = 0; i < product.getData().getNews_details().getUploaded_more_image().size(); i++) {
                        if (i > 8) {
                            break;
                        }
                        CSMAppCommonUtility.log("image " + i, product.getData().getNews_details().getUploaded_more_image().get(i));
                        mImagesList.add(product.getData().getNews_details().getUploaded_more_image().get(i));
                    }

                }

                // When the fragment is detached, this returns before the pager, host callback,
                // body text, dates and credits are set.
                if (getActivity() == null) {
                    return;
                }

                mNewsDetailsImageAdapter = new NewsDetailsImageAdapter(getActivity(), mImagesList);
                mImageViewpager.setAdapter(mNewsDetailsImageAdapter);
                mCircleIndicator.setViewPager(mImageViewpager);
                // Tells the host that an article with images was loaded; the no-image branch and
                // the error path never call it.
                onNewsDataLoadedListener.onNewsItemPicked(true);
                mImageViewpager.setVisibility(View.VISIBLE);

                // A single image needs no page dots, so the indicator is hidden.
                if (mImagesList.size() < 2) {
                    mCircleIndicator.setVisibility(View.GONE);
                }

            } else {
                // With no content image, both the pager and its indicator are hidden.
                mImageViewpager.setVisibility(View.GONE);
                mCircleIndicator.setVisibility(View.GONE);
            }
            if (product != null && product.getData() != null && product.getData().getNews_details() != null) {
                // The body is shown as plain text with its HTML stripped, and both dates are
                // formatted and given an " IST" suffix.
                mContentTextView.setText(CSMAppCommonUtility.stripHtml(product.getData().getNews_details().getContent()));
                mPublishDateTextView.setText(CSMAppCommonUtility.formatDateToString(product.getData().getNews_details().getPublished_at()) + " IST");
                mUpdatedDateTextView.setText(CSMAppCommonUtility.formatDateToString(product.getData().getNews_details().getUpdated_at()) + " IST");
                // The image credit and its "pics" label are shown or hidden together, depending
                // only on whether the credit text is non-empty.
                if (product.getData().getNews_details().getImage_posted_by() != null &&
                        !product.getData().getNews_details().getImage_posted_by().isEmpty()) {
                    mImageByTextView.setText(product.getData().getNews_details().getImage_posted_by());
                    mImageByTextView.setVisibility(View.VISIBLE);
                    mPicsTextView.setVisibility(View.VISIBLE);

                } else {
                    mImageByTextView.setVisibility(View.GONE);
                    mPicsTextView.setVisibility(View.GONE);
                }
                //Display_posted_by hide if Y then show else hide
                if ("Y".equals(product.getData().getNews_details().getDisplay_posted_by()) &&
                        product.getData().getNews_details().getPosted_by() != null &&
                        !product.getData().getNews_details().getPosted_by().isEmpty()) {
                    mPublishedByTextView.setText(product.getData().getNews_details().getPosted_by());
                    mPublishedByTextView.setVisibility(View.VISIBLE);
                    mByTextView.setVisibility(View.VISIBLE);
                } else {
                    mPublishedByTextView.setVisibility(View.GONE);
                    mByTextView.setVisibility(View.GONE);
                }
                // The separator needs both credits to be visible. This block only ever makes it
                // visible and never hides it.
                if (product.getData().getNews_details().getImage_posted_by() != null &&
                        !product.getData().getNews_details().getImage_posted_by().isEmpty() &&
                        "Y".equals(product.getData().getNews_details().getDisplay_posted_by()) &&
                        product.getData().getNews_details().getPosted_by() != null &&
                        !product.getData().getNews_details().getPosted_by().isEmpty()) {
                    mImageBarTextView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A null model leaves the article views unfilled and shows only the no-news panel.
            mNoNewsLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Share custom app
     *
     * @param flag - Share flag
     */
    private void shareCustomApp(int flag) {
        // Finds every ACTION_SEND text handler and launches the first one whose activity class
        // name contains the target marker, using an explicit component. If none matches, or any
        // step throws, the matching not-installed snackbar is shown instead.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            String name = null;
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Daily Bulletin");
            sendIntent.putExtra(Intent.EXTRA_TEXT, mShareUrl);

            // Any exception here, for example from a detached fragment with no activity, is caught
            // below and ends in the same failure snackbar.
            List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);

            // Any flag other than SHARE_FB or SHARE_WHATSAPP is treated as Twitter, both here
            // and in showSocialShareFailed.
            if (flag == SHARE_FB) {
                name = "com.facebook.composer";
            } else if (flag == SHARE_WHATSAPP) {
                name = "com.whatsapp";
            } else {
                name = "com.twitter.android";
            }
            for (ResolveInfo info : resInfo) {
                // Matches on the activity class name rather than the package name, and takes the
                // first handler found in the order the package manager returns them.
                if (info.activityInfo.name.contains(name)) {
                    ActivityInfo activityInfo = info.activityInfo;
                    ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    sendIntent.setComponent(comp);
                    startActivity(sendIntent);
                    // Returning here skips the failure snackbar at the end of the method, which is
                    // reached only when no handler matched.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showSocialShareFailed(flag);
            return;
        }
        showSocialShareFailed(flag);
    }

    /**
     * Maps the share code to a snackbar message; any code other than the Facebook and WhatsApp
     * ones shows the Twitter message.
     */
    private void showSocialShareFailed(int socialNetworkId) {
        if (socialNetworkId == SHARE_FB) {
            Snackbar.make(mDetailsFragmentView.findViewById(R.id.fab_layout),
                    "facebook not Installed",
                    Snackbar.LENGTH_LONG).setAction("Retry", null).show();
        } else if (socialNetworkId == SHARE_WHATSAPP) {
            Snackbar.make(mDetailsFragmentView.findViewById(R.id.fab_layout),
                    "WhatsApp not Installed",
                    Snackbar.LENGTH_LONG).setAction("Retry", null).show();
        } else {
            Snackbar.make(mDetailsFragmentView.findViewById(R.id.fab_layout),
                    "twitter not Installed",
                    Snackbar.LENGTH_LONG).setAction("Retry", null).show();
        }
    }

    /**
     * Share Dialog that shows more application to share
     */
    public void shareDialog() {
        // Collects the package name of every ACTION_SEND text handler; a package with several such
        // activities appears more than once. Two or more entries open ShareDialogFragment, a
        // single entry launches that app directly, and no entries does nothing.
        ArrayList<String> arrayList = new ArrayList<>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");

        List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        if (!resolveInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resolveInfo : resolveInfos) {
                String packageName = resolveInfo.activityInfo.packageName;
                arrayList.add(packageName);
            }
        }
        if (arrayList.size() > 1) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
            // The share link is passed both through the dialog's field and through its arguments
            // bundle.
            shareDialogFragment.mShareUrl = mShareUrl;
            Bundle bundle = new Bundle();
            if (arrayList != null && arrayList.size() > 0) {
                bundle.putStringArrayList("packages_list", arrayList);
                bundle.putString("SHARE_URL", mShareUrl);
                shareDialogFragment.setArguments(bundle);
            }
            shareDialogFragment.show(fm, "share_dialog");
        } else if (arrayList.size() == 1) {
            String packageName = arrayList.get(0);
            // With a single entry, resolveInfos.get(0) is the same resolve info that the package
            // name came from.
            ResolveInfo resolveInfo = resolveInfos.get(0);
            invokeApplication(packageName, resolveInfo);
        }
    }

    /**
     * Launches the given handler explicitly, by component and package, with the share link as
     * text. The subject "Bulletin Times" differs from the "Daily Bulletin" subject used by
     * shareCustomApp.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo) {
        Intent shareIntent = new Intent();
        shareIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, mShareUrl);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Bulletin Times");
        shareIntent.setPackage(packageName);
        startActivity(shareIntent);
    }
}
