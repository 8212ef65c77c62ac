/*
 * An Activity that hosts a splash ad in its own full-screen window with no title. onCreate
 * inflates a layout found by name in the host package, takes the placement ID from the launching
 * Intent's "SplashID" extra and starts the load. The loaded ad's view goes into the container from
 * that layout. An error, a timeout, a skip, the ad's time running out, a missing view or a repeat
 * call after loading each goes through goToMainActivity, which reports the close and finishes the
 * Activity.
 */
package com.lorvevel.adbuad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SABuadSplashActivity extends Activity {
    public TTSplashAd mTTSplashAd = null;
    public FrameLayout mSplashParentLayout = null;
    public String mSplashID;

    public void initSplash(String splashID) {
        SABuadCommon.instance().log("SABuadSplashActivity initSplash " + splashID);
        // The ad is still null when this is called from onCreate, so this branch only applies if
        // initSplash runs again after an ad has loaded. In that case the Activity closes instead
        // of loading again.
        if (mTTSplashAd != null && mSplashParentLayout != null) {
            goToMainActivity();
        } else {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(splashID)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            SABuadCommon.instance().mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    SABuadCommon.instance().log("SABuadSplashActivity onError message:" + message);
                    goToMainActivity();
                }

                @Override
                public void onTimeout() {
                    SABuadCommon.instance().log("SABuadSplashActivity onTimeout");
                    goToMainActivity();
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // Assigned before the null check. A null ad returns below without calling
                    // goToMainActivity.
                    mTTSplashAd = ad;
                    if (mTTSplashAd == null) {
                        SABuadCommon.instance().log("SABuadSplashActivity onSplashAdLoad ad==null");
                        return;
                    }
                    View splashView = mTTSplashAd.getSplashView();
                    if (splashView != null) {
                        mSplashParentLayout.removeAllViews();
                        mSplashParentLayout.addView(splashView);
                    } else {
                        goToMainActivity();
                    }
                    mTTSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            SABuadCommon.instance().log("SABuadSplashActivity onAdClicked");
                            // Reports the mSplashID field set in onCreate, not the splashID
                            // parameter.
                            SABuadCommon.instance().mVideoListener.onBuadSplashClicked("Buad", mSplashID);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            SABuadCommon.instance().log("SABuadSplashActivity onAdShow");
                        }

                        @Override
                        public void onAdSkip() {
                            SABuadCommon.instance().log("SABuadSplashActivity onAdSkip");
                            goToMainActivity();
                        }

                        @Override
                        public void onAdTimeOver() {
                            SABuadCommon.instance().log("SABuadSplashActivity onAdTimeOver");
                            goToMainActivity();
                        }
                    });
                }
            }, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes ahead
        // of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Both IDs are looked up by name in the host app's package at runtime, so the host must
        // provide layout activity_splash_buad with a view whose id is splash_container_buad.
        // getIdentifier returns 0 when a name is not found.
        int layoutID = SABuadCommon.instance().mContext.getResources().getIdentifier("activity_splash_buad", "layout", SABuadCommon.instance().mContext.getPackageName());
        int parentID = SABuadCommon.instance().mContext.getResources().getIdentifier("splash_container_buad", "id", SABuadCommon.instance().mContext.getPackageName());
        setContentView(layoutID);
        mSplashParentLayout = findViewById(parentID);
        mSplashID = getIntent().getStringExtra("SplashID");
        initSplash(mSplashID);
    }

    /**
     * The listener hears the close before finish, so it runs while this Activity is still alive.
     */
    private void goToMainActivity() {
        SABuadCommon.instance().mVideoListener.onBuadSplashClosed("Buad", mSplashID);
        finish();
    }
}
