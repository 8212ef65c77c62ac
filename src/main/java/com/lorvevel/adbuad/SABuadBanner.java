/*
 * Loads, renders and shows one express banner per banner ID, using the SDK handle and context held
 * by SABuadCommon. initBanner loads only when no ad or layout exists, while initBannerAlways
 * always loads; on load the first ad is rendered and its view kept. showBanner needs both ad and
 * view. On first use it attaches the view to a FrameLayout added over the activity content, and
 * later calls just reposition and unhide it. The layout and view are static, so every instance
 * shares them.
 */
package com.lorvevel.adbuad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class SABuadBanner {
    /**
     * Lookup key for SABuadCommon.getBannerAD and the ID reported in click callbacks.
     */
    public  String                      mBannerID;
    private TTNativeExpressAd           mTTNativeExpressAd = null;
    public  static FrameLayout          mBannerParentLayout = null;
    private static View                 mBannerView = null;

    public SABuadBanner() {
    }

    /**
     * Rounds dp times density to the nearest pixel: 50 dp at density 2.75 is 137.5, plus 0.5 gives
     * 138.
     */
    private static int dp2px(Activity activity, float dpVal) {
        return (int) (dpVal * activity.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 取得Banner的布局参数
     * @param demoType 0 为上方显示，其他为底部显示
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams( int demoType) {
        // mContext must be an Activity, or this cast throws.
        Activity appActivity = (Activity)SABuadCommon.instance().mContext;
        int width = 0, height = 0;
        if( appActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            int screenWidth = 0;
            Point outSize = new Point();
            appActivity.getWindowManager().getDefaultDisplay().getSize(outSize);
            screenWidth = outSize.x;
            width = screenWidth;
            // Portrait uses the full screen width at a 6.4 to 1 ratio, e.g. 1080 px wide gives
            // 1080 / 6.4 = 168.75, truncated to 168.
            height = (int) (screenWidth/ 6.4);
        } else if( appActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
            // Landscape uses a fixed 320 by 50 dp; any other orientation leaves width and height
            // at 0.
            width = dp2px(appActivity, 320); // 在这里指定banner的宽
            height = dp2px(appActivity, 50);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        if( demoType == 0 ) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        return params;
    }

    public void hideBanner() {
        SABuadCommon.instance().log("SABuadBanner hideBanner");
        // Acts only once a layout exists and an ad has loaded; INVISIBLE keeps the layout in place
        // for showBanner to unhide.
        if (mBannerParentLayout != null && mTTNativeExpressAd != null ) {
            if (mBannerParentLayout.getVisibility() == View.VISIBLE ) {
                mBannerParentLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void initBanner( String bannerID ) {
        SABuadCommon.instance().log("SABuadBanner initBanner:" + bannerID);
        mBannerID = bannerID;
        // Skips the reload when both exist; since the layout is static, a layout created by
        // another instance satisfies that half.
        if( mBannerParentLayout == null || mTTNativeExpressAd == null ) {
            initBannerAlways( bannerID );
        }
    }

    public void initBannerAlways( String bannerID ) {
        SABuadCommon.instance().log("SABuadBanner initBannerAlways:" + bannerID);

        mBannerID =  bannerID;
        //创建广告位置实体类
        AdSlot adSlot = new AdSlot.Builder()
                //广告id
                .setCodeId( mBannerID )
                .setSupportDeepLink(true)
                //请求广告数量
                .setAdCount(1)
                .setExpressViewAcceptedSize( 640,66 )
                .setImageAcceptedSize( 640,66 )
                .build();

        // Needs SABuadCommon.init to have set mTTAdNative; results arrive later through this
        // listener.
        SABuadCommon.instance().mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                SABuadCommon.instance().log("SABuadBanner onError " + i + ", " + s );
                // Clearing the ad makes isBannerAvailable and showBanner see no ad; mBannerView is
                // left as is.
                mTTNativeExpressAd = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result leaves the previous ad and view untouched.
                if (list == null || list.size() == 0) {
                    return;
                }
                SABuadCommon.instance().log("SABuadBanner ads:" + list.size());
                mTTNativeExpressAd = list.get(0);
                // 30 * 1000 ms, so the carousel switches every 30 seconds.
                mTTNativeExpressAd.setSlideIntervalTime(30 * 1000);
                mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        SABuadCommon.instance().log("SABuadBanner onAdClicked 广告被点击");
                        // Clicks reach SABuadCommon's listener with the platform name Buad and
                        // this banner's ID.
                        SABuadCommon.instance().mVideoListener.onBuadBannerClicked("Buad", mBannerID );
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        SABuadCommon.instance().log("SABuadBanner onAdShow 广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String s, int code) {
                        SABuadCommon.instance().log("SABuadBanner onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        SABuadCommon.instance().log("SABuadBanner onRenderSuccess");
                        // The view is kept only after a successful render, and showBanner cannot
                        // attach anything before this.
                        mBannerView = view;
                    }

                });
                mTTNativeExpressAd.render();
            }
        });
    }

    public boolean isBannerAvailable() {
        // False only when both ad and view are null, so a loaded but unrendered ad counts as
        // available, though showBanner needs both.
        if( mTTNativeExpressAd == null && mBannerView == null ) {
            SABuadCommon.instance().log("SABuadBanner isBannerAvailable No");
            return false;
        }
        SABuadCommon.instance().log("SABuadBanner isBannerAvailable");
        return true;
    }

    public void showBanner( int demoType ) {
        SABuadCommon.instance().log("SABuadBanner showBanner");
        // Without both ad and view this call only hands off to initBanner, which loads if the ad
        // or layout is missing, and shows nothing.
        if( mTTNativeExpressAd == null || mBannerView == null ) {
            initBanner( mBannerID );
        } else {
            // The first show creates the layout and adds the current view; later calls only update
            // layout params and visibility of that layout.
            if( mBannerParentLayout == null ) {
                Activity activity = (Activity) SABuadCommon.instance().mContext;
                mBannerParentLayout = new FrameLayout( activity );
                activity.addContentView(mBannerParentLayout, getUnifiedBannerLayoutParams( demoType ) );
                mBannerParentLayout.removeAllViews();
                mBannerParentLayout.addView(mBannerView);
            } else {
                mBannerParentLayout.setLayoutParams( getUnifiedBannerLayoutParams(demoType) );
                mBannerParentLayout.setVisibility( View.VISIBLE );
            }
        }
    }
}
