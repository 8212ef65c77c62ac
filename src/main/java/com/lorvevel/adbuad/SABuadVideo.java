/*
 * Loads and shows one reward video ad through the shared SABuadCommon singleton's loader, context,
 * listener and logger. initVideo starts a load only when no ad is held, and the load callback
 * stores the ad and attaches an interaction listener. showVideo clears the completion flag, plays
 * the held ad and drops it, so initVideo must run again before the next show. Playback callbacks
 * set or clear the flag, and on close the listener hears complete when the flag is true and
 * skipped otherwise.
 */
package com.lorvevel.adbuad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class SABuadVideo {
    public TTRewardVideoAd mTTRewardVideoAd = null;
    /**
     * Reset in showVideo. onVideoComplete and onRewardVerify set it true, onVideoError sets it
     * false, and onSkippedVideo leaves it alone, so the last of these to fire before close decides
     * the result.
     */
    public boolean mVideoAdComplete = false;
    /**
     * The callbacks read this field when they fire, so a later initVideo call with another ID
     * changes what they report.
     */
    public String mVideoID;

    public void initVideo(String videoID) {
        SABuadCommon.instance().log("SABuadVideo initVideo " + videoID);
        mVideoID = videoID;

        if (mTTRewardVideoAd == null) {
            // Every request sends the same reward name, a reward amount of 3 and the fixed user ID
            // given here.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mVideoID)
                    .setSupportDeepLink(true)
                    .setAdCount(2)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setUserID("user123")
                    .setOrientation(2)
                    .build();
            SABuadCommon.instance().mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    SABuadCommon.instance().log("SABuadVideo onError " + message);
                    mTTRewardVideoAd = null;
                }

                @Override
                public void onRewardVideoCached() {
                    SABuadCommon.instance().log("SABuadVideo onRewardVideoCached");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    SABuadCommon.instance().log("SABuadVideo onRewardVideoAdLoad");
                    mTTRewardVideoAd = ad;
                    mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            SABuadCommon.instance().log("SABuadVideo onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            SABuadCommon.instance().log("SABuadVideo onAdVideoBarClick");
                            SABuadCommon.instance().mVideoListener.onBuadVideoClicked("Buad", mVideoID);
                        }

                        @Override
                        public void onAdClose() {
                            SABuadCommon.instance().log("SABuadVideo onAdClose");
                            // Example: the user skips partway through, onSkippedVideo leaves the
                            // false set in showVideo, and close reports skipped. If onRewardVerify
                            // had already fired, close reports complete instead.
                            if (mVideoAdComplete) {
                                SABuadCommon.instance().log("SABuadVideo CallbackADRewardCompleted");
                                SABuadCommon.instance().mVideoListener.onBuadVideoComplete("Buad", mVideoID);
                            } else {
                                SABuadCommon.instance().log("SABuadVideo CallbackADRewardSkipped");
                                SABuadCommon.instance().mVideoListener.onBuadVideoSkipped("Buad", mVideoID);
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            SABuadCommon.instance().log("SABuadVideo onVideoComplete");
                            mVideoAdComplete = true;
                        }

                        @Override
                        public void onVideoError() {
                            SABuadCommon.instance().log("SABuadVideo onVideoError");
                            mVideoAdComplete = false;
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            SABuadCommon.instance().log("SABuadVideo onRewardVerify verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                            // The flag becomes true whatever rewardVerify says, so a call with
                            // false still leads to complete on close.
                            mVideoAdComplete = true;
                        }

                        @Override
                        public void onSkippedVideo() {
                            SABuadCommon.instance().log("SABuadVideo onSkippedVideo");
                        }
                    });
                }
            });
        }
    }

    public boolean isVideoAvailable() {
        if (mTTRewardVideoAd != null) {
            SABuadCommon.instance().log("SABuadVideo isVideoAvailable YES");
            return true;
        } else {
            SABuadCommon.instance().log("SABuadVideo isVideoAvailable NO");
            return false;
        }
    }

    public void showVideo() {
        SABuadCommon.instance().log("SABuadVideo showVideo");
        // Reset first so that an earlier completed view cannot carry over to this show.
        mVideoAdComplete = false;
        if (mTTRewardVideoAd != null) {
            // Shown under the custom scene type, with the scene name string passed here.
            mTTRewardVideoAd.showRewardVideoAd((Activity) SABuadCommon.instance().mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Cleared right after the show call, so isVideoAvailable answers NO until a new load
            // succeeds.
            mTTRewardVideoAd = null;
        } else {
            SABuadCommon.instance().log("SABuadVideo showVideo 请先加载广告");
        }
    }
}
