/*
 * Shows a full-screen splash ad and reports its result back through SAGdtCommon's shared instance.
 * onCreate drops the title bar, sets the fullscreen flag, looks up the layout and its container by
 * resource name, reads the ad slot ID from the "SplashID" intent extra and passes it to
 * initSplash. initSplash builds a SplashAD with SAGdtCommon's app ID and fetches it straight into
 * that container. Clicks go to mVideoListener, and both a dismissal and a failed fetch end in
 * goToMainActivity, which reports the close and finishes the activity.
 */
package com.lorvevel.adgdt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SAGdtSplashActivity extends Activity 
{
	public FrameLayout mSplashParentLayout = null;
	public String mSplashID;
	
	//1.创建全屏页面，加载并展现开屏广告
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Both window calls must come before setContentView, because requestWindowFeature throws
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// getIdentifier returns 0 when no resource has that name and type, so the layout and
		// container must exist under these names in the package of SAGdtCommon's mContext, which
		// must already be set.
		int layoutID = SAGdtCommon.instance().mContext.getResources().getIdentifier("activity_splash_gdt", "layout", SAGdtCommon.instance().mContext.getPackageName());
		int parentID = SAGdtCommon.instance().mContext.getResources().getIdentifier("splash_container_gdt", "id", SAGdtCommon.instance().mContext.getPackageName());
		setContentView(layoutID);
		mSplashParentLayout = findViewById(parentID);
		mSplashID = getIntent().getStringExtra("SplashID");
		initSplash(mSplashID);
	}
	
	//2.加载开屏广告到容器
	public void initSplash(String strSplashID)
	{
		SAGdtCommon.instance().log("SAGdtSplashActivity initSplash " + strSplashID);
		// The final argument, 3000, is passed to the SDK as the fetch delay in milliseconds.
		SplashAD splashAD = new SplashAD(this, SAGdtCommon.instance().mAppID, strSplashID, new SplashADListener() 
		{
			@Override
			public void onADPresent() 
			{
				SAGdtCommon.instance().log("SAGdtSplashActivity onADPresent");
			}
			
			@Override
			public void onADClicked() 
			{
				SAGdtCommon.instance().log("SAGdtSplashActivity onADClicked");
				SAGdtCommon.instance().mVideoListener.onGdtSplashClicked(SAGdtCommon.instance().mAdName, mSplashID);
			}
			
			@Override
			public void onADDismissed() 
			{
				SAGdtCommon.instance().log("SAGdtSplashActivity onADDismissed");
				goToMainActivity();
			}
			
			@Override
			public void onNoAD(AdError error) 
			{
				SAGdtCommon.instance().log("SAGdtSplashActivity onNoAD code:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
				goToMainActivity();
			}
		}, 3000);
		splashAD.fetchAndShowIn(mSplashParentLayout);
	}
	
	//3.广告结束，回到游戏
	private void goToMainActivity() 
	{
		// onADDismissed and onNoAD both lead here, so the game hears one close for this slot
		// whether or not an ad was shown.
		SAGdtCommon.instance().mVideoListener.onGdtSplashClosed(SAGdtCommon.instance().mAdName, mSplashID);
		finish();
	}
}
