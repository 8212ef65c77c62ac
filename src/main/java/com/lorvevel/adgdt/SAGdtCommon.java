/*
 * A lazily created singleton that holds shared GDT settings and routes ad requests, keyed by id,
 * to objects for each ad type. init stores the context, app id, debug flag and listener, and must
 * come before ad calls, because the per-type objects read these fields from here. Each ad type has
 * its own list; the init methods look up the id and create and append an object on a miss, so the
 * list holds one object per id. The availability and show calls for an unknown id return false or
 * do nothing. Splash ads are shown by starting a separate activity.
 */
package com.lorvevel.adgdt;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public class SAGdtCommon 
{	
	private static SAGdtCommon m_instance = null;

	/**
	 * Passed as the first argument to listener callbacks, e.g. onGdtBannerClicked("Gdt", id).
	 */
	public final String			mAdName = "Gdt";
	
	public Context				mContext;
	public SAGdtListener		mVideoListener;
	public String 				mAppID;
	/**
	 * false until init runs, so log calls made before then print nothing.
	 */
	private boolean 			mDebug; 

	//基本信息
	public boolean				mInitCompleted;
	
	/**
	 * Filled only through the matching init methods; the lookups below scan them linearly.
	 */
	private ArrayList<SAGdtVideo>			mGdtVideoList			= new ArrayList<SAGdtVideo>();
	private ArrayList<SAGdtInterstitial>	mGdtInterstitialList	= new ArrayList<SAGdtInterstitial>();
	private ArrayList<SAGdtBanner>			mGdtBannerList			= new ArrayList<SAGdtBanner>();
	private ArrayList<SAGdtFullVideo>   	mGdtFullVideoList     	= new ArrayList<SAGdtFullVideo>();
	private ArrayList<SAGdtSplash> 			mGdtSplashList			= new ArrayList<SAGdtSplash>(); 

	//视频广告
	private SAGdtVideo getVideoAD(String strVideoID)
	{
		for (int i = 0; i < mGdtVideoList.size(); i++) 
		{
			if (mGdtVideoList.get(i).mVideoID.equals(strVideoID)) 
			{
				return mGdtVideoList.get(i);
			}
		}
		
		return null;
	}	
	//插屏广告
	private SAGdtInterstitial getInterstitialAD(String strInterstitialID)
	{
		for (int i = 0; i < mGdtInterstitialList.size(); i++) 
		{
			if (mGdtInterstitialList.get(i).mInterstitialID.equals(strInterstitialID)) 
			{
				return mGdtInterstitialList.get(i);
			}
		}
		
		return null;
	}
	//横幅广告
	private SAGdtBanner getBannerAD(String strBannerID)
	{
		for (int i = 0; i < mGdtBannerList.size(); i++) 
		{
			if (mGdtBannerList.get(i).mBannerID.equals(strBannerID)) 
			{
				return mGdtBannerList.get(i);
			}
		}
		
		return null;
	}
	//全屏广告
	private SAGdtFullVideo getFullVideoAD(String strFullVideoID)
	{
		for (int i = 0; i < mGdtFullVideoList.size(); i++) 
		{
			if (mGdtFullVideoList.get(i).mFullVideoID.equals(strFullVideoID)) 
			{
				return mGdtFullVideoList.get(i);
			}
		}
		
		return null;
	}
	//开屏广告
	private SAGdtSplash getSplashAD(String strSplashID)
	{
		for (int i = 0; i < mGdtSplashList.size(); i++) 
		{
			if (mGdtSplashList.get(i).mSplashID.equals(strSplashID)) 
			{
				return mGdtSplashList.get(i);
			}
		}
		
		return null;
	}
	
	//=============================================================================
	//=============================================================================
	//构造函数
	public SAGdtCommon()
	{
		mInitCompleted	 = false; //未初始化
	}
    /**
     * Created on the first call and reused for the life of the process.
     */
    public static SAGdtCommon instance() 
    {   
    	if (m_instance == null) 
        {   
            m_instance = new SAGdtCommon();   
        }   
        return m_instance;   
    }
    
	//===========================PUBLIC=================================
    //(0)内部调试工具
    public void log(String strLog)
    {
    	if (mDebug) 
		{
			// Written to Logcat under the tag "SA_Gdt".
			Log.d("SA_Gdt", strLog);
		}
    }
    //(1)初始化基本信息(需要先调用)
	public void init(Context context,String 	strAppID,boolean   debug,  SAGdtListener listener)
	{
		// Logged before mDebug is assigned, so whether this line prints depends on the previous
		// debug value.
		log("SAGdtCommon init");
		mVideoListener = listener;
		mContext = context;
		mAppID	 = strAppID;
	    mDebug	 = debug;
	    //状态
	    mInitCompleted = true; //已经初始化完成
	}
	/**
	 * Only affects code that reads mContext afterwards; banner containers already added stay in
	 * the activity where they were created.
	 */
	public void setContext(Context context) 
	{
		log("SAGdtCommon setContext");
		mContext = context;
	}
	
	//============================视频广告=========================
	//3.1初始化视频
	public void initVideo(String strID)
	{
		log("SAGdtCommon initVideo " + strID);
		// An existing entry is initialised again in place, so the same id never creates a second
		// list entry.
		SAGdtVideo gdtVideo = getVideoAD(strID);
		if (gdtVideo != null)
		{//存在视频广告
			gdtVideo.initVideo(strID);
		}
		else
		{//不存在先创建视频广告
			gdtVideo = new SAGdtVideo();
			gdtVideo.initVideo(strID);
			mGdtVideoList.add(gdtVideo);
		}
	}
	//3.2视频是否可用
	public boolean isVideoAvailable(String strID)
	{
		log("SAGdtCommon isVideoAvailable " + strID);
		SAGdtVideo gdtVideo = getVideoAD(strID);
		if (gdtVideo != null) 
		{
			return gdtVideo.isVideoAvailable();
		}
		return false;
	}
	//3.3展现视频
	public void showVideo(String strID)
	{
		log("SAGdtCommon showVideo " + strID);
		SAGdtVideo gdtVideo = getVideoAD(strID);
		if (gdtVideo != null) 
		{
			gdtVideo.showVideo();
		}
	}
	
	//==============================================插屏广告===========================
	//4.1初始化插屏广告
	public void initInterstitial(String strID)
	{
		log("SAGdtCommon initInterstitial " + strID);
		SAGdtInterstitial gdtInterstitial = getInterstitialAD(strID);
		if (gdtInterstitial != null)
		{
			gdtInterstitial.initInterstitial(strID);
		}
		else
		{
			gdtInterstitial = new SAGdtInterstitial();
			gdtInterstitial.initInterstitial(strID);
			mGdtInterstitialList.add(gdtInterstitial);
		}
	}
	//4.2插屏是否可用
	public boolean isInterstitialAvailable(String strID)
	{
		log("SAGdtCommon isInterstitialAvailable " + strID);
		SAGdtInterstitial gdtInterstitial = getInterstitialAD(strID);
		if (gdtInterstitial != null) 
		{
			return gdtInterstitial.isInterstitialAvailable();
		}
		log("SAGdtCommon isInterstitialAvailable 广告key不对，需要校验一下");
		return false;
	}
	//4.3展现插屏
	public void showInterstitial(String strID)
	{
		log("SAGdtCommon showInterstitial " + strID);
		SAGdtInterstitial gdtInterstitial = getInterstitialAD(strID);
		if (gdtInterstitial != null) 
		{
			gdtInterstitial.showInterstitial();
		}
	}
	
	//================================================横幅广告==================================
	//5.1初始化横幅广告(初始化，默认加载不显示)
	public void initBanner(String strID)
	{
		log("SAGdtCommon initBanner " + strID);
		SAGdtBanner gdtBanner = getBannerAD(strID);
		if (gdtBanner != null)
		{
			gdtBanner.initBanner(strID);
		}
		else
		{
			gdtBanner = new SAGdtBanner();
			gdtBanner.initBanner(strID);
			mGdtBannerList.add(gdtBanner);
		}
	}
	//5.2强行初始化横幅广告
	public void initBannerAlways(String strID)
	{
		log("SAGdtCommon initBannerAlways " + strID);
		SAGdtBanner gdtBanner = getBannerAD(strID);
		if (gdtBanner != null)
		{//已存在，再初始化一次
			gdtBanner.initBannerAlways(strID);
		}
		else
		{
			gdtBanner = new SAGdtBanner();
			gdtBanner.initBannerAlways(strID);
			mGdtBannerList.add(gdtBanner);
		}
	}
	//5.3横幅是否可用
	public boolean isBannerAvailable(String strID)
	{
		log("SAGdtCommon isBannerAvailable " + strID);
		SAGdtBanner gdtBanner = getBannerAD(strID);
		if (gdtBanner != null) 
		{
			return gdtBanner.isBannerAvailable();
		}
		log("SAGdtCommon isBannerAvailable 广告key不对，需要校验一下");
		return false;
	}
	//5.4展现横幅
	public void showBanner(String strID,int nType)
	{
		log("SAGdtCommon showBanner " + strID);
		SAGdtBanner gdtBanner = getBannerAD(strID);
		if (gdtBanner != null) 
		{
			gdtBanner.showBanner(nType);
		}
	}
	//5.5隐藏展现横幅
	public void hideBanner(String strID)
	{
		log("SAGdtCommon hideBanner " + strID);
		SAGdtBanner gdtBanner = getBannerAD(strID);
		if (gdtBanner != null) 
		{
			gdtBanner.hideBanner();
		}
	}
	//===============================================全屏广告===================================
	//6.1初始化全屏广告
	public void initFullVideo(String strID)
	{
		log("SAGdtCommon initFullVideo " + strID);
		SAGdtFullVideo gdtFullVideo = getFullVideoAD(strID);
		if (gdtFullVideo != null)
		{
			gdtFullVideo.initFullVideo(strID);
		}
		else
		{
			gdtFullVideo = new SAGdtFullVideo();
			gdtFullVideo.initFullVideo(strID);
			mGdtFullVideoList.add(gdtFullVideo);
		}
	}
	//6.2全屏广告是否可用
	public boolean isFullVideoAvailable(String strID)
	{
		log("SAGdtCommon isFullVideoAvailable " + strID);
		SAGdtFullVideo gdtFullVideo = getFullVideoAD(strID);
		if (gdtFullVideo != null) 
		{
			return gdtFullVideo.isFullVideoAvailable();
		}
		return false;
	}
	//6.3展现全屏
	public void showFullVideo(String strID)
	{
		log("SAGdtCommon showFullVideo " + strID);
		SAGdtFullVideo gdtFullVideo = getFullVideoAD(strID);
		if (gdtFullVideo != null) 
		{
			gdtFullVideo.showFullVideo();
		}
	}
	
	//=======================================开屏广告=============================
	//7.1初始化开屏广告(弹出新Activity)
	public void initSplash(String	strID)
	{
		log("SAGdtCommon initSplash " + strID);
		// An empty id skips the splash completely.
		if (strID.equals("")) 
		{
			return;
		}
		// The id travels to SAGdtSplashActivity as the "SplashID" extra.
		Intent splashIntent = new Intent(mContext,SAGdtSplashActivity.class);
		splashIntent.putExtra("SplashID", strID);
		mContext.startActivity(splashIntent);
	}
}
