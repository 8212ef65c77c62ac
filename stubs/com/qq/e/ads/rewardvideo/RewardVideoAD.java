// Stand-in for the GDT (广点通) ad SDK's rewarded video, an ad service that can't be had here. Its load succeeds
// for a non-empty ad id (onError for an empty one), at once on the caller's thread. Shown, it plays in a Dialog for
// a few seconds of the main looper's clock: played to its end it is complete and rewarded; a click on its View is
// the ad's click, and dismissing the Dialog closes it.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdError;

import standin.AdScreen;

public class RewardVideoAD {
    private final Context mContext;
    private final String mPosId;
    private final RewardVideoADListener mListener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        if (AdScreen.refuses(mPosId)) {
            mListener.onError(new AdError(AdScreen.NO_AD, "ad id is empty"));
        } else {
            mListener.onADLoad();
        }
    }

    public void showAD() {
        Activity activity = (Activity) mContext;
        View ad = AdScreen.creative(activity, "GDT rewarded video", 0xFF2E7D32);
        AdScreen.show(activity, ad, AdScreen.VIDEO_MILLIS, new AdScreen.Events() {
            @Override
            public void onClick() {
                mListener.onADClick();
            }

            @Override
            public void onEnd() {
                mListener.onVideoComplete();
                mListener.onReward();
            }

            @Override
            public void onClose(boolean ended) {
                mListener.onADClose();
            }
        });
        mListener.onADShow();
    }
}
