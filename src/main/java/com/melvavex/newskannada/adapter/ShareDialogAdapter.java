/*
 * Lists share targets as rows of app icon and label, one row for each package name in the given
 * list. onBindViewHolder resolves each name through the PackageManager taken from the
 * constructor's context. A click on a row reports its layout position to the registered
 * OnShareItemClickListener. There is a single view type, so every row uses share_item_layout.
 */
package com.melvavex.newskannada.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvavex.newskannada.R;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;
import com.melvavex.newskannada.widget.BulletinTextView;

import java.util.ArrayList;

public class ShareDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<String> mPackages;
    PackageManager packageManager;
    private int mGridUnit;
    /**
     * Static, so one listener is shared by every ShareDialogAdapter in the process: registering it
     * on one adapter replaces it for all of them, and it stays referenced after the adapter itself
     * is gone.
     */
    private static OnShareItemClickListener listener;

    public ShareDialogAdapter(Context context, ArrayList<String> packages){
        packageManager = context.getPackageManager();
        mPackages = packages;
        mGridUnit = CSMAppCommonUtility.getScreenGridUnitBy16(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item_layout, parent,false);
            viewHolder = new ShareItemViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The position indexes mPackages directly, so row order is the order of the package list
        // the caller passed in.
        String packageName = mPackages.get(position);

        ShareItemViewHolder shareItemViewHolder = (ShareItemViewHolder)holder;
        ApplicationInfo ai;
        try {
            // A package that is not installed throws NameNotFoundException. The exception is
            // printed and the row shows the package name with no icon, not a recycled row's app.
            ai = packageManager.getApplicationInfo(packageName, 0);
            CharSequence applicationName = packageManager.getApplicationLabel(ai);
            // A second lookup by package name, which can also throw NameNotFoundException and so
            // fall into the same fallback.
            Drawable appIcon = packageManager.getApplicationIcon(packageName);
            shareItemViewHolder.shareIconName.setText(applicationName);
            shareItemViewHolder.shareIcon.setImageDrawable(appIcon);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            shareItemViewHolder.shareIconName.setText(packageName);
            shareItemViewHolder.shareIcon.setImageDrawable(null);
        }
    }

    public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener){
        listener = onShareItemClickListener;
    }

    public interface OnShareItemClickListener{
        void onShareItemClick(View view, int position);
    }


    @Override
    public int getItemCount() {
        if (mPackages != null) {
            return mPackages.size();
        }
        return 0;
    }

    class ShareItemViewHolder extends RecyclerView.ViewHolder{
        BulletinTextView shareIconName;
        ImageView shareIcon;
        LinearLayout linearLayout;
        public ShareItemViewHolder(View view) {
            super(view);
            shareIconName = (BulletinTextView)view.findViewById(R.id.share_icon_name);
            shareIcon = (ImageView)view.findViewById(R.id.share_icon);
            // The icon is a square of four grid units, for example 160 by 160 px for a 40 px unit.
            shareIcon.getLayoutParams().width = mGridUnit*4;
            shareIcon.getLayoutParams().height = mGridUnit*4;
            linearLayout = (LinearLayout)view.findViewById(R.id.share_item_layout);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that happen before setOnShareItemClickListener is called are ignored.
                    if(listener != null) {
                        listener.onShareItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
