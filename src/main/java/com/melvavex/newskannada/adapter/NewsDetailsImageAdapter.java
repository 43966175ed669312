/*
 * Shows a swipeable list of image URLs, inflating a fresh page view for each position and loading
 * its URL with Picasso, with a placeholder while loading and on error. Each page view is its own
 * key: instantiateItem adds the view and returns it, and isViewFromObject matches by equality.
 * destroyItem unbinds the page's drawables before removing it from the container.
 */
package com.melvavex.newskannada.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvavex.newskannada.R;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsDetailsImageAdapter extends PagerAdapter {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    private final ArrayList<String> mItemList;

    public NewsDetailsImageAdapter(Context context, ArrayList<String> ItemList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.mItemList = ItemList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        if (mItemList != null) {
            return mItemList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the view that instantiateItem returned, so equality identifies the page.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = mLayoutInflater.inflate(R.layout.details_image_layout, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_image);
        // Both the image view and its page view are tagged with the page position.
        imageView.setTag(position);
        if (mItemList != null) {
            String imageUrl = mItemList.get(position);
            // An empty URL leaves the image view without any load. URLs must not be null.
            if (!imageUrl.isEmpty()) {

                CSMAppCommonUtility.log("pagerImage" + position, imageUrl);

                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .into(imageView);
            }
        }

        view.setTag(position);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Drawables are unbound before the view is detached from the container.
        CSMAppCommonUtility.unbindDrawables(view);
        container.removeView(view);
    }
}
