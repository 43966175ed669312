/*
 * Shows category entries as rows. Each row has the name of the entry's first category detail and a
 * marker image. The marker is the selected icon only when that detail's code equals the code
 * passed to the constructor. Every row uses one layout and one holder type. A tap on a row's main
 * layout goes to the listener set through setOnNewsItemClickListener, with the tapped layout
 * position. That listener is called directly, so it must be registered before rows can be tapped.
 */
package com.melvavex.newskannada.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvavex.newskannada.R;
import com.melvavex.newskannada.entity.CSMTabMenuList;
import com.melvavex.newskannada.widget.BulletinTextView;

import java.util.ArrayList;

public class CSMCatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CSMTabMenuList> mListItems;
    private Context mContext;
    /**
     * Code of the selected category. It is compared with equals against each row's code, so a null
     * value here marks no row.
     */
    private String mCatCode;
    /**
     * Receives row taps. It is set only through setOnNewsItemClickListener.
     */
    private OnHeaderItemClickListener listener;

    public interface OnHeaderItemClickListener {
        void onHeaderItemClick(View view, int position);
    }

    public CSMCatListAdapter(Context context, ArrayList<CSMTabMenuList> mListItems, String mCatCode) {
        this.mContext = context;
        this.mListItems = mListItems;
        this.mCatCode = mCatCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_header_layout, parent, false);
        return new NewsItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        NewsItemViewHolder holder = (NewsItemViewHolder) recyclerHolder;

        CSMTabMenuList item = getItem(position);
        if (item != null) {
            // Only entries with at least one category detail are bound. The first detail supplies
            // both the row's name and the code checked for selection.
            if (item.getCategoryDetail() != null && item.getCategoryDetail().size() > 0) {
                // The name must not be null. An empty name clears the text a recycled row held.
                if (!item.getCategoryDetail().get(0).getName().isEmpty()) {
                    holder.mCategoryTextView.setText(item.getCategoryDetail().get(0).getName());
                } else {
                    holder.mCategoryTextView.setText("");
                }
                // Mark the currently selected category
                if (mListItems != null && mListItems.size() > position && mListItems.get(position) != null && mListItems.get(position).getCategoryDetail() != null && mListItems.get(position).getCategoryDetail().get(0) != null && mListItems.get(position).getCategoryDetail().get(0).getCode() != null && mListItems.get(position).getCategoryDetail().get(0).getCode().equals(mCatCode)) {

                    // Example: if mCatCode equals the code of the first detail at position 2, row
                    // 2 gets ic_selected and every other bound row gets the gray icon.
                    holder.mItemImageView.setImageResource(R.drawable.ic_selected);
                } else {
                    holder.mItemImageView.setImageResource(R.drawable.ic_gray_unselected);
                }
            }
        }

    }

    /**
     * The lookup is unchecked. RecyclerView only asks for positions below getItemCount.
     */
    private CSMTabMenuList getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView binds nothing and getItem is never
        // reached.
        if (mListItems != null) {
            return mListItems.size();
        }
        return 0;
    }

    public void setOnNewsItemClickListener(OnHeaderItemClickListener listener) {
        this.listener = listener;
    }

    class NewsItemViewHolder extends RecyclerView.ViewHolder {
        BulletinTextView mCategoryTextView;
        ImageView mItemImageView;
        RelativeLayout mainLayout;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            mCategoryTextView = (BulletinTextView) itemView.findViewById(R.id.cat_text_view);
            mItemImageView = (ImageView) itemView.findViewById(R.id.image_id);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.item_main_layout);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position as currently laid out, which is
                    // the row the user saw and tapped.
                    listener.onHeaderItemClick(v, getLayoutPosition());
                }
            });
        }
    }
}
