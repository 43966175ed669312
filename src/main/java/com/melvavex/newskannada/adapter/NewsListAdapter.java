/*
 * Feeds a RecyclerView with news rows built from a list of News_details. getItemViewType picks a
 * layout for each position, onCreateViewHolder inflates it, and onBindViewHolder fills only
 * ordinary story rows with the title, date, byline and a Picasso-loaded image. When the list is
 * not paginated, the last position becomes a "more news" row instead of a story; in paginated mode
 * every row is a story. Clicks on either kind of row go to the one OnNewsItemClickListener set
 * through setOnNewsItemClickListener, together with the holder's layout position.
 */
package com.melvavex.newskannada.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvavex.newskannada.R;
import com.melvavex.newskannada.entity.NewsCategoryList.CSMNewsCategoryList;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.melvavex.newskannada.widget.BulletinTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_MORE_NEWS = 0;
    private Context mContext;
    private int mGridUnit;
    private OnNewsItemClickListener listener;
    /**
     * Highest position whose image has been faded in so far; it starts at -1 so that position 0
     * animates on its first bind.
     */
    private int lastPosition = -1;
     private boolean mIsPaginatedList= false;


    public interface OnNewsItemClickListener{
        void onNewsItemClick(View view, int position);
        void onMoreNewsClick(View view, int position);
    }

    /**
     * The caller's list is held by reference, not copied, so later changes the caller makes to it
     * are what the adapter reads.
     */
    private ArrayList<CSMNewsCategoryList.Data.News_details> mListItems;

    public NewsListAdapter(Context context, ArrayList<CSMNewsCategoryList.Data.News_details> list,boolean isPaginatedList) {

        mContext = context;
        mListItems = list;
        mGridUnit = CSMAppCommonUtility.getScreenGridUnitBy16(mContext);
        mIsPaginatedList = isPaginatedList;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The mIsPaginatedList check keeps the story layout for every view type in paginated mode,
        // although getItemViewType never returns TYPE_MORE_NEWS in that mode.
        if(viewType == TYPE_ITEM || mIsPaginatedList){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_layout, parent, false);
            viewHolder = new NewsItemViewHolder(itemView);
        }
        else{
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_news_layout, parent, false);
            viewHolder = new MoreNewsViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The more-news row gets no binding, because its layout is static and its click handler is
        // set when it is created, so in non-paginated mode the story data of the last list entry
        // is never shown.
        if(holder.getItemViewType() == TYPE_ITEM){
            NewsItemViewHolder newsItemViewHolder = (NewsItemViewHolder)holder;

            CSMNewsCategoryList.Data.News_details listItem = getItem(position);

            // Cleared before anything else because holders are recycled; without this, a row whose
            // item hides the byline would keep the previous story's author.
            newsItemViewHolder.postedByText.setText("");

            if (listItem != null) {

                newsItemViewHolder.shortDescText.setText(CSMAppCommonUtility.stripHtml(listItem.getNews_title()));

                String pubDate = CSMAppCommonUtility.getDate(listItem.getPublished_at());
                // A null date also clears the text, for the same recycling reason as the byline.
                if(pubDate != null){
                    newsItemViewHolder.pubDateText.setText(pubDate);
                } else {
                    newsItemViewHolder.pubDateText.setText("");
                }
                // The byline shows only when the flag is exactly "Y" and the name is not empty, so
                // "y" or "N" leaves it blank.
                if(listItem.getDisplay_posted_by().equals("Y") && !listItem.getPosted_by().isEmpty()){
                    newsItemViewHolder.postedByText.setText(listItem.getPosted_by());
                }

                    String imgUrl = listItem.getImage_preview();
                    // Any exception while starting the image load is printed and swallowed, so the
                    // row still shows its text. With an empty URL the image view's visibility is
                    // left unchanged, and a recycled holder drops its pending load and shows the
                    // placeholder instead of the previous story's picture.
                    try {
                        if (!(imgUrl.isEmpty())) {
                            newsItemViewHolder.networkImageView.setVisibility(View.VISIBLE);
                            Picasso.with(mContext).
                                    load(imgUrl).
                                    placeholder(R.drawable.no_image).
                                    error(R.drawable.no_image).
                                    into(newsItemViewHolder.networkImageView);
                        } else {
                            Picasso.with(mContext).cancelRequest(newsItemViewHolder.networkImageView);
                            newsItemViewHolder.networkImageView.setImageResource(R.drawable.no_image);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    setAnimation(newsItemViewHolder.networkImageView,position);

            }

        }


    }


    private CSMNewsCategoryList.Data.News_details getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public int getItemCount() {
        if (mListItems != null) {
            return mListItems.size() ;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and pagination off, position 4 is TYPE_MORE_NEWS and positions 0 to 3 are
        // TYPE_ITEM. An empty list gives size()-1 = -1, which no position matches.
        if(position == mListItems.size()-1 && !mIsPaginatedList){
            return TYPE_MORE_NEWS;
        }
        else{
            return TYPE_ITEM;
        }
    }

    public void setOnNewsItemClickListener(OnNewsItemClickListener listener){
        this.listener = listener;
    }

    class NewsItemViewHolder extends RecyclerView.ViewHolder{
        BulletinTextView shortDescText;
        ImageView networkImageView;
        BulletinTextView postedByText;
        LinearLayout mainLayout;
        LinearLayout newsItemLayout;
        BulletinTextView pubDateText;

        public NewsItemViewHolder(View view) {
            super(view);
            shortDescText = (BulletinTextView)view.findViewById(R.id.txtName);
            networkImageView = (ImageView) view.findViewById(R.id.ivListItem);
            postedByText = (BulletinTextView)view.findViewById(R.id.txtPostedBy);
            // Sizes follow the grid unit read once in the constructor: with a unit of 40 px the
            // image is 320 by 240 px and the row layout is 280 px tall.
            networkImageView.getLayoutParams().width = mGridUnit * 8;
            networkImageView.getLayoutParams().height = mGridUnit * 6;
            newsItemLayout = (LinearLayout)view.findViewById(R.id.news_item_layout);
            newsItemLayout.getLayoutParams().height = mGridUnit * 7;
            pubDateText = (BulletinTextView)view.findViewById(R.id.txtPublishDate);
            mainLayout = (LinearLayout)view.findViewById(R.id.item_main_layout);
            newsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the position as currently laid out, so the reported
                    // index stays right after items move, unlike a position captured at bind time.
                    listener.onNewsItemClick(v,getLayoutPosition());
                }
            });

        }
    }

    class MoreNewsViewHolder extends RecyclerView.ViewHolder{
        LinearLayout moreNewsLayout;
        public MoreNewsViewHolder(final View itemView) {
            super(itemView);
            moreNewsLayout = (LinearLayout)itemView.findViewById(R.id.more_news_layout);
            moreNewsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the whole row view, not the clicked inner layout that story rows
                    // report.
                    listener.onMoreNewsClick(itemView,getLayoutPosition());
                }
            });
        }
    }

    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
             // Only forward movement animates: after reaching position 10, scrolling back to
             // position 3 shows no fade, and lastPosition never decreases, even if the list
             // contents change.
             lastPosition = position;
        }
    }


}
