// Stand-in for the Buad (Pangle) ad SDK's splash ad: see TTAdSdk. Its View goes into the caller's container,
// a click on it is the ad's click, and a few seconds of the main looper's clock after the load it ends by itself.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdScreen;

public class TTSplashAd {
    public static final int INTERACTION_TYPE_BROWSER = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View mView;
    private AdInteractionListener mListener;

    TTSplashAd(Context context) {
        mView = AdScreen.creative(context, "Buad splash", 0xFFAD1457);
        mView.setOnClickListener(v -> mListener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
        AdScreen.later(() -> {
            if (mListener != null) {
                mListener.onAdTimeOver();
            }
        }, AdScreen.SPLASH_MILLIS);
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
        mListener.onAdShow(mView, INTERACTION_TYPE_BROWSER);
    }
}
