// Stand-in for the GDT (广点通) ad SDK's splash ad, an ad service that can't be had here. For a non-empty ad id it
// puts its View in the container it is given (onNoAD for an empty id), at once on the caller's thread; a click on
// the View is the ad's click, and a few seconds of the main looper's clock later it ends by itself.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdScreen;

public class SplashAD {
    private final Activity mActivity;
    private final String mPosId;
    private final SplashADListener mListener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (AdScreen.refuses(mPosId)) {
            mListener.onNoAD(new AdError(AdScreen.NO_AD, "ad id is empty"));
            return;
        }
        View view = AdScreen.creative(mActivity, "GDT splash", 0xFF283593);
        view.setOnClickListener(v -> mListener.onADClicked());
        container.addView(view);
        mListener.onADPresent();
        AdScreen.later(mListener::onADDismissed, AdScreen.SPLASH_MILLIS);
    }
}
