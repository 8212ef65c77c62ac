// Stand-in for the GDT (广点通) ad SDK's banner, an ad service that can't be had here: a View whose load succeeds
// for a non-empty ad id (onNoAD for an empty one), at once on the caller's thread; a click on it is the ad's click.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import standin.AdScreen;

public class UnifiedBannerView extends FrameLayout {
    private final String mPosId;
    private final UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mPosId = posId;
        mListener = listener;
        addView(AdScreen.creative(activity, "GDT banner", 0xFF1565C0));
        setOnClickListener(v -> mListener.onADClicked());
    }

    public void loadAD() {
        if (AdScreen.refuses(mPosId)) {
            mListener.onNoAD(new AdError(AdScreen.NO_AD, "ad id is empty"));
        } else {
            mListener.onADReceive();
        }
    }
}
