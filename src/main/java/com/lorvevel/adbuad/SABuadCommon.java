/*
 * Keeps the SDK handle and context, and routes banner, interstitial, video and full-screen video
 * calls by ad ID string to a per-ID object, with one list per format. init must run first, since
 * those objects load through mTTAdNative and report through mVideoListener. Each init method
 * reuses the object registered for an ID or creates and registers a new one. Show, availability
 * and hide calls act only on registered IDs and otherwise do nothing or return false. Splash ads
 * instead launch SABuadSplashActivity with the ID.
 */
package com.lorvevel.adbuad;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;

public class SABuadCommon {

    /**
     * Created by the first instance() call and reused afterwards.
     */
    private static SABuadCommon m_instance;
    public final String mAdName = "Buad";
    /**
     * Set from bDevelop in init; it gates log output and is passed to the SDK's debug setting.
     */
    public boolean mDebug;
    /**
     * Banner layout code casts this to Activity, and initSplash starts an activity from it.
     */
    public Context mContext;
    /**
     * Null until init; banner loads call through it.
     */
    public TTAdNative mTTAdNative = null;
    /**
     * The banner, interstitial, video and full-video lists each gain one object per new ID through
     * the init methods; nothing here removes entries.
     */
    public   ArrayList<SABuadVideo>         mBuadVideoList = new ArrayList<SABuadVideo>();
    public   ArrayList<SABuadInterstitial>  mBuadInterstitialList = new ArrayList<SABuadInterstitial>();
    public   ArrayList<SABuadBanner>        mBuadBannerList = new ArrayList<SABuadBanner>();
    public   ArrayList<SABuadFullVideo>     mBuadFullVideoList = new ArrayList<SABuadFullVideo>();
    public   ArrayList<SABuadSplash>        mBuadSplashList = new ArrayList<SABuadSplash>();
    /**
     * Receives events from the ad objects, such as banner clicks.
     */
    public SABuadListener mVideoListener;
    /**
     * True only if createAdNative returned a handle.
     */
    public boolean mInitCompleted = false;

    public SABuadCommon() {
    }

    public static SABuadCommon instance() {
        if (m_instance == null) {
            m_instance = new SABuadCommon();
        }
        return m_instance;
    }

    /**
     * Linear search by exact ID; the first match wins, and null means the ID was never registered.
     */
    public SABuadBanner getBannerAD(String bannerID ) {
        for( int i = 0; i < mBuadBannerList.size(); i++ ) {
            if( mBuadBannerList.get( i ).mBannerID.equals( bannerID ) ) {
                return mBuadBannerList.get(i);
            }
        }
        return null;
    }
    /**
     * Same lookup as getBannerAD, matched on each format's own ID field.
     */
    public SABuadFullVideo getFullVideoAD(String fullVideoID ) {
        for( int i = 0; i < mBuadFullVideoList.size(); i++ ) {
            if( mBuadFullVideoList.get( i ).mFullVideoID.equals( fullVideoID ) ) {
                return mBuadFullVideoList.get(i);
            }
        }
        return null;
    }
    public SABuadInterstitial getInterstitialAD(String interstitialID ) {
        for( int i = 0; i < mBuadInterstitialList.size(); i++ ) {
            if( mBuadInterstitialList.get( i ).mInterstitialID.equals( interstitialID ) ) {
                return mBuadInterstitialList.get(i);
            }
        }
        return null;
    }
    public SABuadSplash getSplashAD(String splashID ) {
        for( int i = 0; i < mBuadSplashList.size(); i++ ) {
            if( mBuadSplashList.get( i ).mSplashID.equals( splashID ) ) {
                return mBuadSplashList.get(i);
            }
        }
        return null;
    }
    public SABuadVideo getVideoAD(String rewardVideoID ) {
        for( int i = 0; i < mBuadVideoList.size(); i++ ) {
            if( mBuadVideoList.get( i ).mVideoID.equals( rewardVideoID ) ) {
                return mBuadVideoList.get(i);
            }
        }
        return null;
    }

    public void hideBanner( String strID ) {
        log("SABuadCommon hideBanner " + strID );
        SABuadBanner bannerAD = getBannerAD( strID );
        if( bannerAD != null ) {
            bannerAD.hideBanner();
        }
    }

    public void init( Context context, String appID, boolean bDevelop, SABuadListener listener ) {
        // Runs before mDebug is assigned, so it prints only if an earlier init enabled debugging.
        log("SABuadCommon init");
        mVideoListener = listener;
        mContext = context;
        mDebug = bDevelop;
        // Asks the SDK to request its permissions if needed, using the given context.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(mContext);
        // The SDK is configured with the caller's app ID and debug flag, runs in a single process,
        // and allows direct downloads on Wi-Fi and 3G.
        TTAdSdk.init(mContext,
                new TTAdConfig.Builder()
                        .appId(appID)
                        .useTextureView(false)  //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("APP测试媒体")
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK) //落地页主题
                        .allowShowNotify(true)  //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(mDebug)
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)  //是否支持多进程
                        .build()
        );
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext);
        if( mTTAdNative != null ) {
            mInitCompleted = true;
        }
    }

    /**
     * Both banner init methods register a new object the same way; they differ only in the
     * banner's own reload rule.
     */
    public void initBanner( String bannerID ) {
        log("SABuadCommon initBanner " + bannerID );
        SABuadBanner bannerAD = getBannerAD( bannerID );
        if( bannerAD != null ) {
            bannerAD.initBanner( bannerID );
        } else {
            bannerAD = new SABuadBanner();
            bannerAD.initBanner( bannerID );
            // The ID is already set on the object, so getBannerAD finds it as soon as it is added,
            // while its load completes later.
            mBuadBannerList.add( bannerAD );
        }
    }
    public void initBannerAlways( String bannerID ) {
        log("SABuadCommon initBannerAlways " + bannerID );
        SABuadBanner bannerAD = getBannerAD( bannerID );
        if( bannerAD != null ) {
            bannerAD.initBannerAlways( bannerID );
        } else {
            bannerAD = new SABuadBanner();
            bannerAD.initBannerAlways( bannerID );
            mBuadBannerList.add( bannerAD );
        }
    }
    public void initFullVideo( String fullVideoID ) {
        log("SABuadCommon initFullVideo " + fullVideoID );
        SABuadFullVideo fullVideoAD = getFullVideoAD( fullVideoID );
        if( fullVideoAD != null ) {
            fullVideoAD.initFullVideo( fullVideoID );
        } else {
            fullVideoAD = new SABuadFullVideo();
            fullVideoAD.initFullVideo( fullVideoID );
            mBuadFullVideoList.add( fullVideoAD );
        }
    }

    public void initInterstitial( String interstitialID ) {
        log("SABuadCommon initInterstitial " + interstitialID );
        SABuadInterstitial interstitialAD = getInterstitialAD( interstitialID );
        if( interstitialAD != null ) {
            interstitialAD.initInterstitial( interstitialID );
        } else {
            interstitialAD = new SABuadInterstitial();
            interstitialAD.initInterstitial( interstitialID );
            mBuadInterstitialList.add( interstitialAD );
        }
    }

    /**
     * 初始化开屏广告，启动开屏广告页面
     */
    public void initSplash( String splashID ) {
        log("SABuadCommon initSplash " + splashID );
        // An empty ID returns without launching anything.
        if( splashID.equals( "" ) )
            return;
        // mContext should be an Activity, since starting an activity from another context needs
        // FLAG_ACTIVITY_NEW_TASK, which is not set here.
        Intent intent = new Intent( mContext, SABuadSplashActivity.class);
        // The splash ID travels under the extra key SplashID.
        intent.putExtra( "SplashID", splashID);
        mContext.startActivity(intent);
    }

    /**
     * 加载视频广告
     */
    public void initVideo( String rewardVideoID ) {
        log("SABuadCommon initVideo " + rewardVideoID );
        SABuadVideo videoAD = getVideoAD( rewardVideoID );
        if( videoAD != null ) {
            videoAD.initVideo( rewardVideoID );
        } else {
            videoAD = new SABuadVideo();
            videoAD.initVideo( rewardVideoID );
            mBuadVideoList.add( videoAD );
        }
    }

    public boolean isBannerAvailable( String strID ) {
        log("SABuadCommon isBannerAvailable " + strID );
        // False both when the ad is not ready and when the ID was never registered; only the
        // second case logs a key-check message.
        SABuadBanner bannerAD = getBannerAD( strID );
        if( bannerAD != null ) {
            return bannerAD.isBannerAvailable();
        }
        log("SABuadCommon isBannerAvailable 广告key不对，需要校验一下" );
        return false;
    }

    public boolean isFullVideoAvailable( String strID ) {
        log("SABuadCommon isFullVideoAvailable " + strID );
        // Unlike the banner and interstitial checks, an unknown ID returns false without a log
        // line.
        SABuadFullVideo fullVideoAD = getFullVideoAD( strID );
        if( fullVideoAD != null ) {
            return fullVideoAD.isFullVideoAvailable();
        }
        return false;
    }

    public boolean isInterstitialAvailable( String strID ) {
        log("SABuadCommon isInterstitialAvailable " + strID );
        SABuadInterstitial interstitialAD = getInterstitialAD( strID );
        if( interstitialAD != null ) {
            return interstitialAD.isInterstitialAvailable();
        }
        log("SABuadCommon isInterstitialAvailable 广告key不对，需要校验一下" );
        return false;
    }

    public boolean isVideoAvailable( String strID ) {
        log("SABuadCommon isVideoAvailable " + strID );
        SABuadVideo videoAD = getVideoAD( strID );
        if( videoAD != null ) {
            return videoAD.isVideoAvailable();
        }
        return false;
    }

    public void log(String text) {
        if (mDebug) {
            // Debug-level output under tag SA_Buad, only while mDebug is true.
            Log.d("SA_Buad", text);
        }
    }

    /**
     * Replaces the context for later banner layouts and splash launches; the SDK handle from init
     * is kept.
     */
    public void setContext( Context activity ) {
        log("SABuadCommon setContext");
        mContext = activity;
    }

    /**
     * demoType 0 shows the banner at the top and any other value at the bottom; unknown IDs are
     * ignored.
     */
    public void showBanner( String bannerID, int demoType ) {
        log("SABuadCommon showBanner " + bannerID );
        SABuadBanner bannerAD = getBannerAD( bannerID );
        if( bannerAD != null ) {
            bannerAD.showBanner( demoType );
        }
    }

    public void showFullVideo( String strID ) {
        log("SABuadCommon showFullVideo " + strID );
        SABuadFullVideo fullVideoAD = getFullVideoAD( strID );
        // Unknown IDs are ignored here, as in the other show methods.
        if( fullVideoAD != null ) {
            fullVideoAD.showFullVideo();
        }
    }

    public void showInterstitial( String strID ) {
        log("SABuadCommon showInterstitial " + strID );
        SABuadInterstitial interstitialAD = getInterstitialAD( strID );
        if( interstitialAD != null ) {
            interstitialAD.showInterstitial();
        }
    }
    public void showVideo( String strID ) {
        log("SABuadCommon showVideo " + strID );
        SABuadVideo videoAD = getVideoAD( strID );
        if( videoAD != null ) {
            videoAD.showVideo();
        }
    }
}
