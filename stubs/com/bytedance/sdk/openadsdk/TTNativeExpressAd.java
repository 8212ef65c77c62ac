// Stand-in for the Buad (Pangle) ad SDK's express ad (banner and interstitial): see TTAdSdk. It renders to a View,
// a click on that View is the ad's click; as an interstitial it shows in a Dialog whose dismissal closes the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import standin.AdScreen;

public class TTNativeExpressAd {
    public static final int INTERACTION_TYPE_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context mContext;
    private ExpressAdInteractionListener mListener;
    private View mView;

    TTNativeExpressAd(Context context) {
        mContext = context;
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void render() {
        mView = AdScreen.creative(mContext, "Buad ad", 0xFFE65100);
        mView.setOnClickListener(v -> mListener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
        mListener.onRenderSuccess(mView, 640, 100);
    }

    public void showInteractionExpressAd(Activity activity) {
        AdScreen.show(activity, mView, 0, new AdScreen.Events() {
            @Override
            public void onClick() {
                mListener.onAdClicked(mView, INTERACTION_TYPE_BROWSER);
            }

            @Override
            public void onClose(boolean ended) {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        });
        mListener.onAdShow(mView, INTERACTION_TYPE_BROWSER);
    }
}
