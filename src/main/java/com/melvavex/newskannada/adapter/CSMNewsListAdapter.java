/*
 * Renders a news feed as a RecyclerView with four row kinds, chosen from each entry's type string:
 * featured stories, regular stories, a shared advertisement image, and native strand ads from
 * InMobi. The story list comes from the constructor or updateNewsList, ad feed items from
 * updateAdView, and the ad image from setAdvertisementImage. Of these setters, only updateNewsList
 * triggers a rebind. Story taps reach the news listener with the tapped entry, and ad image taps
 * reach the ad listener with the image URL. Row sizes are multiples of a grid unit computed once
 * from the constructor's context.
 */
package com.melvavex.newskannada.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiNativeStrand;
import com.melvavex.newskannada.R;
import com.melvavex.newskannada.entity.FeedData;
import com.melvavex.newskannada.entity.NewsCategoryList.CSMNewsCategoryList;
import com.melvavex.newskannada.fragment.FSMHomePageFragment;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CSMNewsListAdapter extends RecyclerView.Adapter<CSMNewsListAdapter.MainViewHolder> {
    private static final int TYPE_FEATURED = 1;
    private static final int TYPE_POSITION = 2;
    /**
     * TYPE_AD also serves as the fallback layout in onCreateViewHolder for any type not matched
     * there.
     */
    private static final int TYPE_AD = 3;
    private static final int TYPE_INMOBI_ADS = 4;

    /**
     * One image URL shared by every ad_news row. When it is null or empty, those rows are hidden.
     */
    private String mAdImage;
    private CSMNewsCategoryList mNewsCategoryList;
    private Context mContext;
    /**
     * The unit returned by getScreenGridUnitBy16. It stays 0 if the context was null, and then
     * every size set from it is zero.
     */
    private int mGridUnit;
    public OnHomeNewsItemClicked mHomeNewsItemClickedListner;
    public OnHomeAdvItemClicked mHomeAdvItemClickedListner;
    /**
     * Holds the ad index of the InMobi row most recently bound. Its value is read only within that
     * bind.
     */
    private int inMobiAdIndex = 0;

    /**
     * Native ad feed items, looked up by each inmobi_advs entry's ad index. They must be set
     * through updateAdView before such a row binds.
     */
    private ArrayList<FeedData.FeedItem> mFeedItems;


    public interface OnHomeNewsItemClicked {
        void onNewsPositionItemClicked(View view, CSMNewsCategoryList.Data.News_details newsIItems);
    }

    public interface OnHomeAdvItemClicked {
        void onAdvItemClicked(String url);
    }

    public void setOnHomeNewsItemClickListener(OnHomeNewsItemClicked listener) {
        mHomeNewsItemClickedListner = listener;
    }

    public void setOnHomeAdvItemClickListener(OnHomeAdvItemClicked listener) {
        mHomeAdvItemClickedListner = listener;
    }

    public CSMNewsListAdapter(CSMNewsCategoryList list, Context context) {
        mContext = context;
        mNewsCategoryList = list;
        if (mContext != null) {
            mGridUnit = CSMAppCommonUtility.getScreenGridUnitBy16(mContext);
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than featured, regular or InMobi inflates the ad-image layout, which is
        // what TYPE_AD rows get.
        if (viewType == TYPE_FEATURED) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.featured_item_lyt, parent, false);
            return new FeaturedViewHolder(v);

        } else if (viewType == TYPE_POSITION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_layout, parent, false);
            return new ViewHolder(v);
        } else if (viewType == TYPE_INMOBI_ADS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_card_layout, parent, false);
            return new InMobiAdsViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item_layout, parent, false);
            return new AdNewsHolder(v);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Type strings are compared ignoring case, so "Featured_News" also yields TYPE_FEATURED. A
        // null or unrecognized type becomes a regular story row.
        if (mNewsCategoryList.getData().getNews_details().get(position).getNewsType() != null && mNewsCategoryList.getData().getNews_details().get(position).getNewsType().equalsIgnoreCase("featured_news")) {
            return TYPE_FEATURED;
        } else if (mNewsCategoryList.getData().getNews_details().get(position).getNewsType() != null && mNewsCategoryList.getData().getNews_details().get(position).getNewsType().equalsIgnoreCase("ad_news")) {
            return TYPE_AD;
        } else if (mNewsCategoryList.getData().getNews_details().get(position).getNewsType() != null && mNewsCategoryList.getData().getNews_details().get(position).getNewsType().equalsIgnoreCase("inmobi_advs")) {
            return TYPE_INMOBI_ADS;
        } else {
            return TYPE_POSITION;
        }
    }

    @Override
    public void onBindViewHolder(MainViewHolder mainViewHolder, int position) {
        // The holder's view type was set from getItemViewType, so each cast below matches the
        // holder created for that type.
        if (mainViewHolder.getItemViewType() == TYPE_FEATURED) {
            FeaturedViewHolder holder = (FeaturedViewHolder) mainViewHolder;
            holder.mNewsTitle.setText(mNewsCategoryList.getData().getNews_details().get(position).getNews_title());
            String imagePreview = mNewsCategoryList.getData().getNews_details().get(position).getImage_preview();
            try {
                // An empty preview URL is passed as null, so Picasso shows the placeholder instead
                // of starting a request.
                Picasso.with(mContext)
                        .load(TextUtils.isEmpty(imagePreview) ? null : imagePreview)
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(holder.mImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is installed on every bind. It reads the entry at tap time from the
            // current list, using the position captured at bind. The news listener must be
            // registered before a story row can be tapped, since it is called without a check.
            holder.mRootLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomeNewsItemClickedListner.onNewsPositionItemClicked(v, mNewsCategoryList.getData().getNews_details().get(position));

                }
            });
        } else if (mainViewHolder.getItemViewType() == TYPE_POSITION) {

            ViewHolder holder = (ViewHolder) mainViewHolder;
            holder.mNewsTitle.setText(mNewsCategoryList.getData().getNews_details().get(position).getNews_title());
            String imagePreview = mNewsCategoryList.getData().getNews_details().get(position).getImage_preview();
            try {
                Picasso.with(mContext)
                        .load(TextUtils.isEmpty(imagePreview) ? null : imagePreview)
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(holder.mNewsImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null formatted date clears the field, so a recycled row never shows the previous
            // story's date.
            String publishedDate = CSMAppCommonUtility.getDate(mNewsCategoryList.getData().getNews_details().get(position).getPublished_at());
            if (publishedDate != null) {
                holder.mPublishedDate.setText(publishedDate);
            } else {
                holder.mPublishedDate.setText("");
            }
            // The author name follows the same rule: null clears the text left over from the
            // recycled row.
            String postedby = mNewsCategoryList.getData().getNews_details().get(position).getPosted_by();
            if (postedby != null) {
                holder.mPostedBy.setText(postedby);
            } else {
                holder.mPostedBy.setText("");
            }

            holder.newsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHomeNewsItemClickedListner.onNewsPositionItemClicked(v, mNewsCategoryList.getData().getNews_details().get(position));

                }
            });
        } else if (mainViewHolder.getItemViewType() == TYPE_INMOBI_ADS) {
            // The entry's ad index selects which loaded feed item supplies this row's native ad.
            // For example, index 1 uses the second item passed to updateAdView.
            inMobiAdIndex = mNewsCategoryList.getData().getNews_details().get(position).getAdIndex();

            InMobiAdsViewHolder holder = (InMobiAdsViewHolder) mainViewHolder;
            // Clearing the card first keeps at most one ad view in it. An index past the loaded
            // ads, or a null strand view, leaves the card empty, so it holds no recycled ad.
            holder.cardView.removeAllViews();
            if (inMobiAdIndex >= mFeedItems.size())
                return;

            FeedData.FeedItem feedItem = mFeedItems.get(inMobiAdIndex);
            // Items at ad indexes are cast to the home fragment's AdFeedItem type to reach its
            // native strand.
            InMobiNativeStrand inMobiNativeStrand = ((FSMHomePageFragment.AdFeedItem) feedItem).mNativeStrand;
            // The holder's previous ad view is passed back so the strand can reuse it. The
            // returned view is kept in the holder for the next bind.
            holder.adView = inMobiNativeStrand.getStrandView(holder.adView, holder.cardView);
            if (holder.adView != null)
                holder.cardView.addView(holder.adView);

        } else {
            AdNewsHolder holder = (AdNewsHolder) mainViewHolder;
            // When an image is set, the card is shown and loaded. Otherwise it is GONE, so the row
            // takes no space in the list.
            if (mAdImage != null && !mAdImage.isEmpty()) {
                holder.mAdRootLyt.setVisibility(View.VISIBLE);

                try {
                    Picasso.with(mContext)
                            .load(mAdImage)
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image)
                            .into(holder.mAdImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.mAdRootLyt.setVisibility(View.GONE);
            }
        }
    }

    public void setAdvertisementImage(String imageUrl) {
        this.mAdImage = imageUrl;
    }

    /**
     * Replaces the whole story list and rebinds every row. The ad feed and image should already be
     * set, so their rows bind with current data.
     */
    public void updateNewsList(CSMNewsCategoryList list) {
        this.mNewsCategoryList = list;
        notifyDataSetChanged();
    }

    /**
     * The items are stored without notifying the RecyclerView. Rows already bound keep their ads
     * until they are next rebound.
     */
    public void updateAdView(ArrayList<FeedData.FeedItem> feedItemArrayList) {
        this.mFeedItems = feedItemArrayList;
    }


    @Override
    public int getItemCount() {
        // Returns zero for a null list, null data, or null or empty details. Otherwise it returns
        // the number of news entries.
        return mNewsCategoryList != null && mNewsCategoryList.getData() != null && mNewsCategoryList.getData().getNews_details() != null && mNewsCategoryList.getData().getNews_details().size() > 0 ? mNewsCategoryList.getData().getNews_details().size() : 0;

    }


    /**
     * A common base type, so one adapter can hold all four holder kinds.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {


        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Position View Holder Class
    public class ViewHolder extends MainViewHolder {

        private TextView mNewsTitle;
        private ImageView mNewsImageView;
        private LinearLayout newsItemLayout;
        private TextView mPublishedDate;
        private TextView mPostedBy;

        public ViewHolder(View itemView) {
            super(itemView);
            mNewsTitle = (TextView) itemView.findViewById(R.id.txtName);
            newsItemLayout = (LinearLayout) itemView.findViewById(R.id.news_item_layout);
            // With a grid unit of 20 px, the row is 140 px tall and its image is 160 by 120 px.
            newsItemLayout.getLayoutParams().height = mGridUnit * 7;
            mNewsImageView = (ImageView) itemView.findViewById(R.id.ivListItem);
            mNewsImageView.getLayoutParams().width = mGridUnit * 8;
            mNewsImageView.getLayoutParams().height = mGridUnit * 6;

            mPublishedDate = (TextView) itemView.findViewById(R.id.txtPublishDate);
            mPostedBy = (TextView) itemView.findViewById(R.id.txtPostedBy);

        }
    }

    public class FeaturedViewHolder extends MainViewHolder {
        private TextView mNewsTitle;
        private ImageView mImageView;
        private RelativeLayout mRootLyt;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            mNewsTitle = (TextView) itemView.findViewById(R.id.news_title);
            mImageView = (ImageView) itemView.findViewById(R.id.news_image);
            mRootLyt = (RelativeLayout) itemView.findViewById(R.id.root_lyt);
            // Featured rows are 18 units tall: 360 px for a 20 px unit.
            mRootLyt.getLayoutParams().height = mGridUnit * 18;
        }
    }

    /**
     * The inflated card is the holder's root view. adView is the strand view last placed in that
     * card.
     */
    private class InMobiAdsViewHolder extends MainViewHolder {
        CardView cardView;
        View adView;

        InMobiAdsViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView;
        }
    }

    public class AdNewsHolder extends MainViewHolder {
        private CardView mAdRootLyt;
        private ImageView mAdImageView;

        public AdNewsHolder(View itemView) {
            super(itemView);
            mAdRootLyt = (CardView) itemView.findViewById(R.id.ad_root_lyt);
            mAdImageView = (ImageView) itemView.findViewById(R.id.ad_image_view);

            // The ad listener receives mAdImage as it is at tap time, and is skipped when none is
            // registered.
            mAdImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHomeAdvItemClickedListner != null) {
                        mHomeAdvItemClickedListner.onAdvItemClicked(mAdImage);
                    }
                }
            });
        }
    }
}
