/*
 * Loads and shows one full-screen video ad through the shared SABuadCommon singleton, which
 * supplies the ad loader, the Activity context, the listener and the logger. initFullVideo starts
 * an asynchronous load only when no ad is held, and the load callback stores the ad and attaches
 * an interaction listener. showFullVideo plays the held ad and drops the reference, so
 * initFullVideo has to run again before the next show. A completion flag is reset at show and set
 * by the playback callbacks, and on close it decides whether the listener hears complete or
 * skipped.
 */
package com.lorvevel.adbuad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class SABuadFullVideo {
    /**
     * Null means there is nothing to show. It is set in the load callback and cleared on load
     * error and straight after show.
     */
    public TTFullScreenVideoAd mTTFullScreenVideoAd = null;
    public boolean mFullVideoAdComplete = false;
    /**
     * Updated even when no load starts, and the callbacks read this field when they fire, so they
     * report the latest ID passed in rather than the one the ad was loaded with.
     */
    public String mFullVideoID;

    public void initFullVideo(String fullVideoID) {
        SABuadCommon.instance().log("SABuadFullVideo initFullVideo " + fullVideoID);
        mFullVideoID = fullVideoID;

        // The field is only set when the load callback runs, so a second call while a load is
        // pending starts another load, and the later result overwrites the earlier one.
        if (mTTFullScreenVideoAd == null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mFullVideoID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(2)
                    .build();
            SABuadCommon.instance().mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    SABuadCommon.instance().log("SABuadFullVideo onError " + message);
                    mTTFullScreenVideoAd = null;
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    SABuadCommon.instance().log("SABuadFullVideo onFullScreenVideoAdLoad");
                    mTTFullScreenVideoAd = ad;
                    mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            SABuadCommon.instance().log("SABuadFullVideo onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            SABuadCommon.instance().log("SABuadFullVideo onAdVideoBarClick");
                            SABuadCommon.instance().mVideoListener.onBuadFullVideoClicked("Buad", mFullVideoID);
                        }

                        @Override
                        public void onAdClose() {
                            SABuadCommon.instance().log("SABuadFullVideo onAdClose");
                            // Example: the video plays to its end and onVideoComplete sets the
                            // flag, so closing reports complete. Closing early leaves the false
                            // set in showFullVideo, so skipped is reported.
                            if (mFullVideoAdComplete) {
                                SABuadCommon.instance().log("SABuadFullVideo CallbackADRewardCompleted");
                                SABuadCommon.instance().mVideoListener.onBuadFullVideoComplete("Buad", mFullVideoID);
                            } else {
                                SABuadCommon.instance().log("SABuadFullVideo CallbackADRewardSkipped");
                                SABuadCommon.instance().mVideoListener.onBuadFullVideoSkipped("Buad", mFullVideoID);
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            SABuadCommon.instance().log("SABuadFullVideo onVideoComplete");
                            mFullVideoAdComplete = true;
                        }

                        @Override
                        public void onSkippedVideo() {
                            SABuadCommon.instance().log("SABuadFullVideo onSkippedVideo");
                            mFullVideoAdComplete = false;
                        }
                    });
                }

                @Override
                public void onFullScreenVideoCached() {
                    SABuadCommon.instance().log("SABuadFullVideo onFullScreenVideoCached");
                }
            });
        }
    }

    public boolean isFullVideoAvailable() {
        if (mTTFullScreenVideoAd != null) {
            SABuadCommon.instance().log("SABuadFullVideo isFullVideoAvailable YES");
            return true;
        } else {
            SABuadCommon.instance().log("SABuadFullVideo isFullVideoAvailable NO");
            return false;
        }
    }

    public void showFullVideo() {
        SABuadCommon.instance().log("SABuadFullVideo showFullVideo");
        // Reset before playing so that a completion from an earlier show cannot count for this
        // one.
        mFullVideoAdComplete = false;
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd.showFullScreenVideoAd((Activity) SABuadCommon.instance().mContext);
            // Cleared right after the show call, so isFullVideoAvailable answers NO during and
            // after playback until a new load succeeds.
            mTTFullScreenVideoAd = null;
        } else {
            SABuadCommon.instance().log("SABuadFullVideo showFullVideo 请先加载广告");
        }
    }
}
