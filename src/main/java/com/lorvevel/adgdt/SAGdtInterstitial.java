/*
 * Manages one GDT unified interstitial at a time, taking the context, app id, logger, listener and
 * network name from the shared SAGdtCommon instance. Load state is held in two fields:
 * mInterstitialAD is non-null while a load is pending or done, and mInterstitialLoaded becomes
 * true on onADReceive. showInterstitial hands the loaded ad off and clears both fields, so
 * initInterstitial must run again before the next show.
 */
package com.lorvevel.adgdt;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class SAGdtInterstitial 
{
	/**
	 * This is set on every init call, even one that returns early, so callbacks from an ad that is
	 * already pending report the newer id.
	 */
	public String mInterstitialID;
	
	private UnifiedInterstitialAD mInterstitialAD = null;
	private boolean mInterstitialLoaded = false;
	
	//1.初始化插屏(已加载则不处理)
	public void initInterstitial(String strInterstitialID)
	{
		SAGdtCommon.instance().log("SAGdtInterstitial initInterstitial " + strInterstitialID);
		mInterstitialID = strInterstitialID;
		// A pending or loaded ad is kept, not replaced.
		if (mInterstitialAD != null) 
		{
			return;
		}
		// mContext must be an Activity, or this cast throws ClassCastException.
		mInterstitialAD = new UnifiedInterstitialAD((Activity)SAGdtCommon.instance().mContext, SAGdtCommon.instance().mAppID, strInterstitialID, new UnifiedInterstitialADListener() 
		{
			@Override
			public void onADReceive() 
			{
				SAGdtCommon.instance().log("SAGdtInterstitial onADReceive");
				mInterstitialLoaded = true;
			}
			
			@Override
			public void onNoAD(AdError error) 
			{
				SAGdtCommon.instance().log("SAGdtInterstitial onNoAD code:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
				// Clearing the ad lets the next initInterstitial start a fresh load.
				mInterstitialAD = null;
				mInterstitialLoaded = false;
			}
			
			@Override
			public void onADOpened() 
			{
				SAGdtCommon.instance().log("SAGdtInterstitial onADOpened");
			}
			
			@Override
			public void onADClicked() 
			{
				SAGdtCommon.instance().log("SAGdtInterstitial onADClicked");
				SAGdtCommon.instance().mVideoListener.onGdtInterstitialClicked(SAGdtCommon.instance().mAdName, mInterstitialID);
			}
			
			@Override
			public void onADClosed() 
			{
				SAGdtCommon.instance().log("SAGdtInterstitial onADClosed");
				SAGdtCommon.instance().mVideoListener.onGdtInterstitialClosed(SAGdtCommon.instance().mAdName, mInterstitialID);
			}
		});
		mInterstitialAD.loadAD();
	}
	
	//2.插屏是否可用
	public boolean isInterstitialAvailable() 
	{
		SAGdtCommon.instance().log("SAGdtInterstitial isInterstitialAvailable " + (mInterstitialLoaded ? "YES" : "NO"));
		return mInterstitialLoaded;
	}
	
	//3.展现插屏(展现后需重新加载)
	public void showInterstitial()
	{
		SAGdtCommon.instance().log("SAGdtInterstitial showInterstitial");
		if (mInterstitialLoaded) 
		{
			mInterstitialLoaded = false;
			// Keeps the ad in a local and frees the field first, so a new init can load while this
			// ad shows; its callbacks still report the current mInterstitialID.
			UnifiedInterstitialAD interstitialAD = mInterstitialAD;
			mInterstitialAD = null;
			interstitialAD.show();
		}
		else
		{
			SAGdtCommon.instance().log("SAGdtInterstitial showInterstitial 请先加载广告");
		}
	}
}
