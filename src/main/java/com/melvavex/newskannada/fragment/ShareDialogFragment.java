/*
 * Shows a dialog that lists the share targets named in its arguments and sends a share message to
 * the one tapped. onCreateView builds a grid and sizes the window. onActivityCreated then reads
 * "SHARE_URL" and "packages_list" and attaches the adapter. If the list is missing or empty, no
 * adapter is set and the grid stays empty. onResume sizes the window again, replacing the earlier
 * size.
 */
package com.melvavex.newskannada.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvavex.newskannada.R;
import com.melvavex.newskannada.adapter.ShareDialogAdapter;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {

    private RecyclerView mRecyclerView;
    private ShareDialogAdapter mShareDialogAdapter;
    public String mShareUrl;
    ArrayList<String> mPackages = new ArrayList<>();
    private Context mContext;
    private int mGridUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.share_recycler_view);
        // With HORIZONTAL orientation the span count of 2 is the number of rows, so items fill two
        // rows and scroll sideways.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int width = WindowManager.LayoutParams.MATCH_PARENT;

        // requestFeature only works before the dialog's content view is set, which is why the
        // title bar is removed here rather than in a later callback.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
        getDialog().getWindow().setLayout(width, height);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Declared final so the click listener can capture it; it is only the query used to list
        // activities that accept plain-text sends.
        final Intent sharingIntent;
        //retrieving Bundle
        Bundle bundle = getArguments();
        mShareUrl = bundle.getString("SHARE_URL");
        mPackages = bundle.getStringArrayList("packages_list");

        if (mPackages != null && mPackages.size() > 0) {

            sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            mShareDialogAdapter = new ShareDialogAdapter(getActivity(), mPackages);

            // The same position indexes both mPackages and the query results, so the two lists are
            // expected to be in matching order.
            mShareDialogAdapter.setOnShareItemClickListener(new ShareDialogAdapter.OnShareItemClickListener() {
                @Override
                public void onShareItemClick(View view, int position) {

                    //Get the list of activities to share
                    List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(sharingIntent, 0);

                    //Invoke the particular application to share
                    invokeApplication(mPackages.get(position), resInfo.get(position));
                }
            });

            mRecyclerView.setAdapter(mShareDialogAdapter);
        }
    }

    private void invokeApplication(String PACKAGE_NAME, ResolveInfo resolveInfo) {

        //To invoke a particular application
        Intent intent = new Intent();
        // Naming both the package and the resolved activity class sends the intent straight to
        // that one activity, with no chooser.
        intent.setComponent(new ComponentName(PACKAGE_NAME, resolveInfo.activityInfo.name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Check out the new News Kannada App. " + mShareUrl);
        intent.putExtra(Intent.EXTRA_SUBJECT, "News Kannada");
        intent.setPackage(PACKAGE_NAME);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // setLayout takes pixels, so the width is 31 grid units and the height is a fixed 600
        // pixels. This replaces the popup_height set in onCreateView.
        mGridUnit = CSMAppCommonUtility.getScreenGridUnitBy16(getActivity());
        //Set the layout of the dialog
        getDialog().getWindow().setLayout(mGridUnit * 31, 600);

    }
}
