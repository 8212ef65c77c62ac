// Stand-in for the Buad (Pangle) ad SDK's full-screen video: see TTAdSdk. It plays in a Dialog for a few seconds of
// the main looper's clock: played to its end the video is complete, closed before that it was skipped; a click on
// its View is the bar click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import standin.AdScreen;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener mListener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        View ad = AdScreen.creative(activity, "Buad full-screen video", 0xFF6A1B9A);
        AdScreen.show(activity, ad, AdScreen.VIDEO_MILLIS, new AdScreen.Events() {
            @Override
            public void onClick() {
                mListener.onAdVideoBarClick();
            }

            @Override
            public void onEnd() {
                mListener.onVideoComplete();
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
