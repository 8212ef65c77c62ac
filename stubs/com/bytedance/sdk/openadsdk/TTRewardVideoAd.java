// Stand-in for the Buad (Pangle) ad SDK's rewarded video: see TTAdSdk. It plays in a Dialog for a few seconds of
// the main looper's clock: played to its end the video is complete and the reward verified, closed before that it
// was skipped; a click on its View is the bar click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import standin.AdScreen;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final String mRewardName;
    private final int mRewardAmount;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        View ad = AdScreen.creative(activity, "Buad rewarded video", 0xFFC62828);
        AdScreen.show(activity, ad, AdScreen.VIDEO_MILLIS, new AdScreen.Events() {
            @Override
            public void onClick() {
                mListener.onAdVideoBarClick();
            }

            @Override
            public void onEnd() {
                mListener.onVideoComplete();
                mListener.onRewardVerify(true, mRewardAmount, mRewardName);
            }

            @Override
            public void onClose(boolean ended) {
                if (!ended) {
                    mListener.onSkippedVideo();
                }
                mListener.onAdClose();
            }
        });
        mListener.onAdShow();
    }
}
