/*
 * Manages one GDT unified banner for one banner id. initBanner creates a UnifiedBannerView and
 * loads it, using the context and app id held by SAGdtCommon. showBanner places the view in a
 * FrameLayout added over the activity content, and hideBanner makes that container invisible. The
 * view field doubles as the availability flag: it is set on creation and cleared by the onNoAD and
 * onADClosed callbacks, so the next init or show builds a fresh view. The container is created
 * once and reused across reloads. SAGdtCommon.init must run first, because mContext is cast to
 * Activity.
 */
package com.lorvevel.adgdt;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class SAGdtBanner 
{
	/**
	 * Key that SAGdtCommon matches to find this object; it is also reported to the listener on
	 * clicks.
	 */
	public String mBannerID;
	
	private UnifiedBannerView mUnifiedBannerView = null;
	/**
	 * Added to the activity once, on the first successful showBanner, and kept after that.
	 */
	public FrameLayout  mBannerParentLayout=null;
	
	//dp转换成px
	private static int dp2px(Activity activity, float dp) 
	{
	    final float scale = activity
	            .getResources().getDisplayMetrics().density;
	    //简单来说就是0.5去进位+dp*像素密度
	    return (int) (dp * scale + 0.5f);
	}
	/**
	 * Portrait uses the full screen width and width/6.4 as height, e.g. 1080 becomes 1080x168.
	 * Landscape uses 320x50dp. Any other orientation leaves the size at 0x0.
	 */
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(int nType)
	{
	    
		Activity activity = (Activity) SAGdtCommon.instance().mContext;
	    int nWidth  = 0;
	    int nHeight = 0;
	    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
	    {//竖屏
	    	android.graphics.Point point = new android.graphics.Point();
	    	activity.getWindowManager().getDefaultDisplay().getSize(point);//C 获取屏幕实际宽高 
	    	nWidth  = point.x;
	    	nHeight = (int) (point.x / 6.4);//横竖比 6.4
	    } 
	    else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
	    {//横屏
	    	nWidth  = dp2px(activity,320);//转换px
	    	nHeight = dp2px(activity, 50);//转换px
	    }
	    
	    //参数1：宽度见上。 参数2：高度见上 
	    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(nWidth, nHeight);
	    
	    // 0 means top; every other value, negative ones included, means bottom.
	    if (nType == 0) 
	    {//top
	    	flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		}
	    else
	    {//bottom
	    	flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		}
	    
	    return flp;
	}
	//======================================Public
	//1.初始化banner(已初始化则不处理)
	public void initBanner(String 	strBannerID)
	{
		SAGdtCommon.instance().log("SAGdtBanner initBanner:" + strBannerID);
		mBannerID = strBannerID;
		// A view that is already loaded is kept, so repeated initBanner calls do not restart
		// loading.
		if (mBannerParentLayout == null || mUnifiedBannerView == null) 
		{
			initBannerAlways(strBannerID);
		}
	}
	//1.1强行初始化banner
	public void initBannerAlways(String 	strBannerID)
	{
		SAGdtCommon.instance().log("SAGdtBanner initBannerAlways:" + strBannerID);
		mBannerID = strBannerID;
		// This replaces the previous view reference. An old view still attached stays in the
		// container until showBanner sees the new unparented view and swaps it in.
		mUnifiedBannerView = new UnifiedBannerView((Activity)SAGdtCommon.instance().mContext,SAGdtCommon.instance().mAppID, strBannerID,new UnifiedBannerADListener() 
		{
	            @Override
	            public void onNoAD(AdError error)
	            {
	            	SAGdtCommon.instance().log("SAGdtBanner onNoAD code:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
		            // Clearing the view makes isBannerAvailable return false and lets showBanner
		            // trigger a reload.
		            mUnifiedBannerView = null;
	             }
	            
	            @Override
	            public void onADReceive() 
	            {
	            	SAGdtCommon.instance().log("SAGdtBanner onADReceive");
	            }
	            
	            @Override
	            public void onADExposure() 
	            {
	            	SAGdtCommon.instance().log("SAGdtBanner onADExposure");
	            }
	            
	            @Override
	            public void onADClosed() 
	            {
	            	SAGdtCommon.instance().log("SAGdtBanner onADClosed");
		            mUnifiedBannerView = null;
	            }
	            
	            @Override
	            public void onADClicked() 
	            {
	            	SAGdtCommon.instance().log("SAGdtBanner onADClicked");
					// mVideoListener must have been set by SAGdtCommon.init, or this click
					// callback has no listener to call.
					SAGdtCommon.instance().mVideoListener.onGdtBannerClicked(SAGdtCommon.instance().mAdName, mBannerID);
	            }
	            
	            @Override
	            public void onADLeftApplication() 
	            {
	            	SAGdtCommon.instance().log("SAGdtBanner onADLeftApplication");
	            }
	            
	            @Override
	            public void onADOpenOverlay() 
	            {
	            	SAGdtCommon.instance().log("SAGdtBanner onADOpenOverlay");
	            }
	            
	            @Override
	            public void onADCloseOverlay() 
	            {
	            	SAGdtCommon.instance().log("SAGdtBanner onADCloseOverlay");
	            }
	          });
	          
		// The view exists from here on, so isBannerAvailable already reports true before
		// onADReceive arrives.
		mUnifiedBannerView.loadAD();
	}
	
	//2.banner是否可用
	public boolean isBannerAvailable() 
	{
		// Only checks that a view object exists, not that an ad has been received.
		if (mUnifiedBannerView != null) 
		{
			SAGdtCommon.instance().log("SAGdtBanner isBannerAvailable");
			return true;
		}
		else
		{
			SAGdtCommon.instance().log("SAGdtBanner isBannerAvailable No");
			return false;
		}
	}
	
	//3.展现广告
	public void showBanner(int nType)
	{
		SAGdtCommon.instance().log("SAGdtBanner showBanner");
		if (mUnifiedBannerView != null) 
		{
			// On first display the same size and gravity go to both the container and the view.
			if (mBannerParentLayout == null) 
			{
				Activity  activity  = (Activity) SAGdtCommon.instance().mContext;
				mBannerParentLayout = new FrameLayout(activity);
				activity.addContentView(mBannerParentLayout, getUnifiedBannerLayoutParams(nType));
				mBannerParentLayout.removeAllViews();
				mBannerParentLayout.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams(nType));
			}
			else
			{
				// Reapplied each time, so a later call with a different nType moves the banner.
				mBannerParentLayout.setLayoutParams(getUnifiedBannerLayoutParams(nType));
				// A view with no parent is one created after a close or failure; it replaces
				// whatever the container held.
				if (mUnifiedBannerView.getParent() == null) 
				{//关闭或失败后重新加载的banner
					mBannerParentLayout.removeAllViews();
					mBannerParentLayout.addView(mUnifiedBannerView, getUnifiedBannerLayoutParams(nType));
				}
				mBannerParentLayout.setVisibility(View.VISIBLE);
			}			
		}
		else
		{
			// This only starts loading; the banner appears only on a later showBanner call once
			// the view exists.
			initBanner(mBannerID);//未加载banner时先加载
		}
	}
	
	//5.隐藏广告
	public void hideBanner() 
	{
		SAGdtCommon.instance().log("SAGdtBanner hideBanner");
		// INVISIBLE keeps the view attached and its layout space reserved, so showBanner can
		// restore it without re-adding it.
		if (mBannerParentLayout != null && mUnifiedBannerView != null) 
		{
			if (mBannerParentLayout.getVisibility() == View.VISIBLE) 
			{
				mBannerParentLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
}
