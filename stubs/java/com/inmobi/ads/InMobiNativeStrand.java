package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for InMobi's native strand ad (not served): no network. load() reports success to the
 * listener on the main thread, and getStrandView gives a plain placeholder view.
 */
public class InMobiNativeStrand {

    public interface NativeStrandAdListener {
        void onAdLoadSucceeded(InMobiNativeStrand nativeStrand);

        void onAdLoadFailed(InMobiNativeStrand nativeStrand, InMobiAdRequestStatus requestStatus);

        void onAdImpressed(InMobiNativeStrand nativeStrand);

        void onAdClicked(InMobiNativeStrand nativeStrand);
    }

    private final Context mContext;
    private final long mPlacementId;
    private NativeStrandAdListener mListener;

    public InMobiNativeStrand(Context context, long placementId, NativeStrandAdListener listener) {
        mContext = context;
        mPlacementId = placementId;
        mListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoadSucceeded(InMobiNativeStrand.this);
                }
            }
        });
    }

    /**
     * Reuses the given view when there is one, as the SDK's recycling contract allows.
     */
    public View getStrandView(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setText("Sponsored " + mPlacementId);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.setBackgroundColor(Color.rgb(255, 243, 205));
        view.setTextColor(Color.BLACK);
        return view;
    }

    public void destroy() {
        mListener = null;
    }
}
