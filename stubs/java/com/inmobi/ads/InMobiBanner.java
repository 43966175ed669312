package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for InMobi's banner ad view (not served): a plain view with no network. load() shows a
 * placeholder label and reports success to the listener on the main thread.
 */
public class InMobiBanner extends TextView {

    public enum AnimationType { ROTATE_HORIZONTAL_AXIS }

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner inMobiBanner);

        void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus);

        void onAdDisplayed(InMobiBanner inMobiBanner);

        void onAdDismissed(InMobiBanner inMobiBanner);

        void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map);

        void onUserLeftApplication(InMobiBanner inMobiBanner);

        void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map);
    }

    private final long mPlacementId;
    private BannerAdListener mListener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        mPlacementId = placementId;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Ignored here; the InMobi SDK uses it for the transition between ads.
     */
    public void setAnimationType(AnimationType animationType) {
    }

    public void setListener(BannerAdListener listener) {
        mListener = listener;
    }

    /**
     * No ad request is made, so onAdLoadFailed never fires, unlike the SDK.
     */
    public void load() {
        setText("Ad " + mPlacementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdLoadSucceeded(InMobiBanner.this);
                }
            }
        });
    }
}
