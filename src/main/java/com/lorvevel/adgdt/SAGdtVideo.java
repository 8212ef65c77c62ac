/*
 * Manages one GDT rewarded video at a time, using the same pattern as the interstitial: the ad
 * object is non-null while loading or loaded, mVideoLoaded becomes true on onADLoad, and showVideo
 * hands the ad off and clears both fields. A third flag records whether onReward arrived during
 * the current show. On close, that flag decides whether the listener hears complete or skipped.
 */
package com.lorvevel.adgdt;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class SAGdtVideo 
{
	public String mVideoID;
	
	private RewardVideoAD mRewardVideoAD = null;
	private boolean mVideoLoaded = false;
	/**
	 * Set only by onReward and reset at each show, so a reward from an earlier showing never
	 * counts.
	 */
	private boolean mVideoRewarded = false;
	
	//1.初始化视频(已加载则不处理)
	public void initVideo(String strVideoID)
	{
		SAGdtCommon.instance().log("SAGdtVideo initVideo " + strVideoID);
		mVideoID = strVideoID;
		// A pending or loaded video is kept, even if a different id is passed.
		if (mRewardVideoAD != null) 
		{
			return;
		}
		mRewardVideoAD = new RewardVideoAD(SAGdtCommon.instance().mContext, SAGdtCommon.instance().mAppID, strVideoID, new RewardVideoADListener() 
		{
			@Override
			public void onADLoad() 
			{
				SAGdtCommon.instance().log("SAGdtVideo onADLoad");
				mVideoLoaded = true;
			}
			
			@Override
			public void onADShow() 
			{
				SAGdtCommon.instance().log("SAGdtVideo onADShow");
			}
			
			@Override
			public void onADClick() 
			{
				SAGdtCommon.instance().log("SAGdtVideo onADClick");
				SAGdtCommon.instance().mVideoListener.onGdtVideoClicked(SAGdtCommon.instance().mAdName, mVideoID);
			}
			
			@Override
			public void onVideoComplete() 
			{
				SAGdtCommon.instance().log("SAGdtVideo onVideoComplete");
			}
			
			@Override
			public void onReward() 
			{
				SAGdtCommon.instance().log("SAGdtVideo onReward");
				mVideoRewarded = true;
			}
			
			@Override
			public void onADClose() 
			{
				SAGdtCommon.instance().log("SAGdtVideo onADClose");
				// For example, when the stubbed video is dismissed before its timed end, onReward
				// never fires and the close is reported as skipped; when it is dismissed after the
				// end, it is reported as complete.
				if (mVideoRewarded) 
				{//获得奖励，视频完成
					SAGdtCommon.instance().mVideoListener.onGdtVideoComplete(SAGdtCommon.instance().mAdName, mVideoID);
				}
				else
				{//未获得奖励，视频跳过
					SAGdtCommon.instance().mVideoListener.onGdtVideoSkipped(SAGdtCommon.instance().mAdName, mVideoID);
				}
			}
			
			@Override
			public void onError(AdError error) 
			{
				SAGdtCommon.instance().log("SAGdtVideo onError code:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
				// Clearing the ad lets the next initVideo load again.
				mRewardVideoAD = null;
				mVideoLoaded = false;
			}
		});
		mRewardVideoAD.loadAD();
	}
	
	//2.视频是否可用
	public boolean isVideoAvailable() 
	{
		SAGdtCommon.instance().log("SAGdtVideo isVideoAvailable " + (mVideoLoaded ? "YES" : "NO"));
		return mVideoLoaded;
	}
	
	//3.展现视频(展现后需重新加载)
	public void showVideo()
	{
		SAGdtCommon.instance().log("SAGdtVideo showVideo");
		if (mVideoLoaded) 
		{
			// Reset before the show, so this close reflects only this showing.
			mVideoRewarded = false;
			mVideoLoaded = false;
			RewardVideoAD rewardVideoAD = mRewardVideoAD;
			mRewardVideoAD = null;
			rewardVideoAD.showAD();
		}
		else
		{
			SAGdtCommon.instance().log("SAGdtVideo showVideo 请先加载广告");
		}
	}
}
