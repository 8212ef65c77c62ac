// Stand-in for the GDT (广点通) ad SDK's interstitial, an ad service that can't be had here. Its load succeeds for
// a non-empty ad id (onNoAD for an empty one), at once on the caller's thread. Shown, it is a Dialog holding its
// View: a click on the View is the ad's click, dismissing the Dialog closes it.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

import standin.AdScreen;

public class UnifiedInterstitialAD {
    private final Activity mActivity;
    private final String mPosId;
    private final UnifiedInterstitialADListener mListener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        if (AdScreen.refuses(mPosId)) {
            mListener.onNoAD(new AdError(AdScreen.NO_AD, "ad id is empty"));
        } else {
            mListener.onADReceive();
        }
    }

    public void show() {
        View ad = AdScreen.creative(mActivity, "GDT interstitial", 0xFF00695C);
        AdScreen.show(mActivity, ad, 0, new AdScreen.Events() {
            @Override
            public void onClick() {
                mListener.onADClicked();
            }

            @Override
            public void onClose(boolean ended) {
                mListener.onADClosed();
            }
        });
        mListener.onADOpened();
    }
}
