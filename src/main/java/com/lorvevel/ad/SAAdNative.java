/*
 * Declares the listener through which ad events reach the app, each tagged with an adType string:
 * video completion or skip, and clicks per ad format.
 */
package com.lorvevel.ad;

public interface SAAdNative {

    interface SAAdListener {
        void onVideoComplete( String adType );      // 视频完播
        void onVideoSkipped( String adType );       // 视频未完播

        void onVideoClicked( String adType );       // 点击视频广告
        void onInterstitialClicked( String adType );// 点击插屏广告
        void onBannerClicked( String adType );      // 点击Banner广告
        void onSplashClicked( String adType );      // 点击开屏广告
        void onFullVideoClicked( String adType );   // 点击全屏视频广告
    }
}
