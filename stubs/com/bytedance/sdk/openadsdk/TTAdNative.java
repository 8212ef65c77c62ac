// Stand-in for the Buad (Pangle) ad SDK's ad loader: see TTAdSdk. A load with a non-empty ad id succeeds, one with
// an empty id fails through onError; the callbacks come at once on the caller's thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdScreen;

public class TTAdNative {
    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    private static boolean refused(AdSlot slot, ErrorListener listener) {
        if (AdScreen.refuses(slot.mCodeId)) {
            listener.onError(AdScreen.NO_AD, "ad id is empty");
            return true;
        }
        return false;
    }

    private void loadExpressAds(AdSlot slot, NativeExpressAdListener listener) {
        if (refused(slot, listener)) {
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.mAdCount; i++) {
            ads.add(new TTNativeExpressAd(mContext));
        }
        listener.onNativeExpressAdLoad(ads);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    /**
     * The result comes back at once, on the caller's thread; the Pangle SDK fetches over the
     * network and calls back later.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!refused(slot, listener)) {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.mRewardName, slot.mRewardAmount));
            listener.onRewardVideoCached();
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!refused(slot, listener)) {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        }
    }

    /**
     * timeoutMillis is ignored and onTimeout is never called in this stub, whereas the Pangle SDK
     * reports a timeout when the load runs too long.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
        if (!refused(slot, listener)) {
            listener.onSplashAdLoad(new TTSplashAd(mContext));
        }
    }
}
