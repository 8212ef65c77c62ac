/*
 * Shows a splash ad over the current Activity, taken from the shared SABuadCommon context.
 * initSplash adds a full-screen FrameLayout to that Activity's content on the UI thread and loads
 * a splash ad, and the loaded ad's view is put into that container. An error, a timeout, a skip or
 * the end of the ad's time each empties the container, which stays in the view hierarchy.
 */
package com.lorvevel.adbuad;

import android.app.Activity;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SABuadSplash {
    public TTSplashAd mTTSplashAd = null;
    public FrameLayout mSplashParentLayout = null;
    public String mSplashID;

    /**
     * Sizes the container to the display size reported in pixels and pins it to the top centre, so
     * it covers the Activity's content area.
     */
    private FrameLayout.LayoutParams getUnifiedSplashLayoutParams() {
        Activity contentActivity = (Activity) SABuadCommon.instance().mContext;
        Point point = new Point();
        contentActivity.getWindowManager().getDefaultDisplay().getSize(point);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, point.y);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        return layoutParams;
    }

    /**
     * Removes only the child views. The container itself stays added to the Activity.
     */
    private void goToMainActivity() {
        mSplashParentLayout.removeAllViews();
    }

    public void initSplash(String splashID) {
        SABuadCommon.instance().log("SABuadSplash initSplash " + splashID);
        mSplashID = splashID;

        // Each call that passes this check builds and adds a new container, so calling again
        // before an ad has loaded adds another layer.
        if (mTTSplashAd == null || mSplashParentLayout == null) {
            Activity contentActivity = (Activity) SABuadCommon.instance().mContext;
            // The container is created on the calling thread, but attaching it goes through
            // runOnUiThread because changes to the view hierarchy belong on the UI thread. On the
            // UI thread the runnable runs at once.
            mSplashParentLayout = new FrameLayout(contentActivity);
            contentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = getUnifiedSplashLayoutParams();
                    contentActivity.addContentView(mSplashParentLayout, layoutParams);
                }
            });

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mSplashID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            SABuadCommon.instance().mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    SABuadCommon.instance().log("SABuadSplash onError message:" + message);
                    goToMainActivity();
                }

                @Override
                public void onTimeout() {
                    SABuadCommon.instance().log("SABuadSplash onTimeout");
                    goToMainActivity();
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // Assigned before the null check, so a null result leaves the field null and
                    // the next initSplash loads again.
                    mTTSplashAd = ad;
                    if (mTTSplashAd == null) {
                        SABuadCommon.instance().log("SABuadSplash onSplashAdLoad ad==null");
                        return;
                    }
                    View splashView = mTTSplashAd.getSplashView();
                    if (splashView != null) {
                        // Clearing first keeps at most one splash view in the container.
                        mSplashParentLayout.removeAllViews();
                        mSplashParentLayout.addView(splashView);
                    } else {
                        // Without a view the container is emptied, yet the interaction listener
                        // below is still attached to the ad.
                        goToMainActivity();
                    }
                    mTTSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            SABuadCommon.instance().log("SABuadSplash onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            SABuadCommon.instance().log("SABuadSplash onAdShow");
                        }

                        @Override
                        public void onAdSkip() {
                            SABuadCommon.instance().log("SABuadSplash onAdSkip");
                            goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            SABuadCommon.instance().log("SABuadSplash onAdTimeOver");
                            goToMainActivity();
                        }
                    });
                }
            }, 3000);
        }
    }
}
