/*
 * Loads and shows one interstitial express ad through the shared SABuadCommon singleton's loader,
 * context, listener and logger. initInterstitial requests a single ad only when none is held. The
 * load callback keeps the first returned ad, attaches a listener that forwards clicks and
 * dismissal, and starts rendering. showInterstitial displays the held ad and clears the reference,
 * so another load is needed before the next show.
 */
package com.lorvevel.adbuad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class SABuadInterstitial {
    /**
     * Null means there is nothing to show. It is cleared on load error and right after show.
     */
    public TTNativeExpressAd mTTNativeExpressAd = null;
    public String mInterstitialID;

    public void initInterstitial(String interstitialID) {
        mInterstitialID = interstitialID;

        // Only this field guards the load, and it is set in the callback, so each call made while
        // a load is pending starts a new request.
        if (mTTNativeExpressAd == null) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mInterstitialID)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300, 0)
                    .setImageAcceptedSize(640, 320)
                    .build();
            SABuadCommon.instance().mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    SABuadCommon.instance().log("SABuadInterstitial onError " + code + ", " + message);
                    mTTNativeExpressAd = null;
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list returns without logging or setting the field, so
                    // availability stays NO.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    SABuadCommon.instance().log("SABuadInterstitial ads:" + ads.size());
                    // Only the first ad is used, which matches the count of one requested above.
                    mTTNativeExpressAd = ads.get(0);
                    mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            SABuadCommon.instance().log("SABuadInterstitial onAdClicked 广告被点击");
                            SABuadCommon.instance().mVideoListener.onBuadInterstitialClicked("Buad", mInterstitialID);

                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            SABuadCommon.instance().log("SABuadInterstitial onAdShow 广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            SABuadCommon.instance().log("SABuadInterstitial onRenderFail " + msg + " code:" + code);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            SABuadCommon.instance().log("SABuadInterstitial onRenderSuccess 渲染成功");
                        }

                        @Override
                        public void onAdDismiss() {
                            SABuadCommon.instance().log("SABuadInterstitial onAdDismiss 广告关闭");
                            SABuadCommon.instance().mVideoListener.onBuadInterstitialClosed("Buad", mInterstitialID);
                        }
                    });
                    // The listener is attached before render so that render results reach it. The
                    // ad already counts as available here, before onRenderSuccess or onRenderFail
                    // arrives.
                    mTTNativeExpressAd.render();
                }
            });
        }
    }

    public boolean isInterstitialAvailable() {
        if (mTTNativeExpressAd != null) {
            SABuadCommon.instance().log("SABuadInterstitial isInterstitialAvailable YES");
            return true;
        } else {
            SABuadCommon.instance().log("SABuadInterstitial isInterstitialAvailable NO");
            return false;
        }
    }

    public void showInterstitial() {
        SABuadCommon.instance().log("SABuadInterstitial showInterstitial");
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.showInteractionExpressAd((Activity) SABuadCommon.instance().mContext);
            // Cleared after the show call, so isInterstitialAvailable answers NO until a new ad
            // loads.
            mTTNativeExpressAd = null;
        } else {
            SABuadCommon.instance().log("SABuadInterstitial showInterstitial 请先加载广告");
        }
    }
}
