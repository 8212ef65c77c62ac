/*
 * Connects a Unity game to the SAAdCommon ad layer through static methods, and sends ad events
 * back to Unity as JSON messages. initAd must be called first. It stores the activity and the
 * Unity callback target in static fields and registers a listener with SAAdCommon. Until then
 * mActivity is null, so the show and hide methods, which post work to that activity's UI thread,
 * cannot run. Each listener event builds {"callback":"<event>"} and passes it to
 * UnityPlayer.UnitySendMessage, unless the callback object or method is empty. The init and
 * availability calls run directly on the caller's thread.
 */
package com.lorvevel.adforunity;

import android.app.Activity;

import com.lorvevel.ad.SAAdCommon;
import com.lorvevel.ad.SAAdNative;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SAAdUnityCommon 
{
	/**
	 * Set only by initAd; every show and hide call queues its work on this activity's UI thread.
	 */
	private static Activity	mActivity;
	
	public static String	m_strGameID	 = "";
	public static String	m_strChannel = "";
	public static boolean	m_showSplash = false;
	/**
	 * Name of the Unity GameObject and its method that receive event messages; an empty string in
	 * either one silences all events.
	 */
	public static String 	m_callbackObject = "";
	public static String 	m_callbackFun = "";
	
	/**
	 * Overwritten by every ad call, so it only ever holds the most recent ad name.
	 */
	public static String 	m_strName  = "";
	public static int 		m_nType;
	
	
	//1.初始化Ad
	public static void initAd(Activity activity,String strGameID,String strChannel,boolean showSplash,String  strCallbackObject, String strCallbackFun)
	{
		mActivity		 = activity;
		m_strGameID 	 = strGameID;
		m_strChannel	 = strChannel;
		m_showSplash	 = showSplash;	
		m_callbackObject = strCallbackObject;
		m_callbackFun	 = strCallbackFun;
		SAAdCommon.instance().logSA("Unity strObject:" + m_callbackObject + " strFun:" + m_callbackFun);	
		
		// All seven callbacks share one shape and ignore msg. For example, onVideoComplete sends
		// the string {"callback":"onVideoComplete"} to m_callbackFun on m_callbackObject.
		SAAdNative.SAAdListener adListener = new SAAdNative.SAAdListener ()
	    {

			@Override
			public void onFullVideoClicked(String msg) 
			{
				SAAdCommon.instance().logSA("Unity onFullVideoClicked");
				// Without a target there is nobody to notify, so the event is dropped after
				// logging.
				if (m_callbackObject.equals("") || m_callbackFun.equals("")) 
				{
	          	  return;
				}
				
				JSONObject jObject = new JSONObject();
				// If put fails, the stack trace is printed and an object without the key is still
				// sent.
				try 
				{
					jObject.put("callback", "onFullVideoClicked");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				// String.valueOf calls JSONObject.toString, which gives the compact text, e.g.
				// {"callback":"onFullVideoClicked"}.
				UnityPlayer.UnitySendMessage(m_callbackObject,m_callbackFun,String.valueOf(jObject)); //发送消息给Object的CallBackFun方法			
			}
			
			@Override
			public void onVideoClicked(String msg) 
			{
				SAAdCommon.instance().logSA("Unity onVideoClicked");
				if (m_callbackObject.equals("") || m_callbackFun.equals("")) 
				{
	          	  return;
				}
				
				JSONObject jObject = new JSONObject();
				try 
				{
					jObject.put("callback", "onVideoClicked");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage(m_callbackObject,m_callbackFun,String.valueOf(jObject)); //发送消息给Object的CallBackFun方法
			}
			
			@Override
			public void onBannerClicked(String msg) 
			{
				SAAdCommon.instance().logSA("Unity onBannerClicked");
				if (m_callbackObject.equals("") || m_callbackFun.equals("")) 
				{
	          	  return;
				}
				
				JSONObject jObject = new JSONObject();
				try 
				{
					jObject.put("callback", "onBannerClicked");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage(m_callbackObject,m_callbackFun,String.valueOf(jObject)); //发送消息给Object的CallBackFun方法
			}
			
			@Override
			public void onInterstitialClicked(String msg) 
			{
				SAAdCommon.instance().logSA("Unity onInterstitialClicked");
				if (m_callbackObject.equals("") || m_callbackFun.equals("")) 
				{
	          	  return;
				}
				
				JSONObject jObject = new JSONObject();
				try 
				{
					jObject.put("callback", "onInterstitialClicked");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage(m_callbackObject,m_callbackFun,String.valueOf(jObject)); //发送消息给Object的CallBackFun方法
			}
			
			@Override
			public void onSplashClicked(String msg) 
			{
				SAAdCommon.instance().logSA("Unity onSplashClicked");
				if (m_callbackObject.equals("") || m_callbackFun.equals("")) 
				{
	          	  return;
				}
				
				JSONObject jObject = new JSONObject();
				try 
				{
					jObject.put("callback", "onSplashClicked");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage(m_callbackObject,m_callbackFun,String.valueOf(jObject)); //发送消息给Object的CallBackFun方法
			}

			@Override
			public void onVideoComplete(String msg) 
			{
				SAAdCommon.instance().logSA("Unity onVideoComplete");
				if (m_callbackObject.equals("") || m_callbackFun.equals("")) 
				{
	          	  return;
				}
				
				JSONObject jObject = new JSONObject();
				try 
				{
					jObject.put("callback", "onVideoComplete");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage(m_callbackObject,m_callbackFun,String.valueOf(jObject)); //发送消息给Object的CallBackFun方法				
			}

			@Override
			public void onVideoSkipped(String msg) 
			{
				SAAdCommon.instance().logSA("Unity onVideoSkipped");
				if (m_callbackObject.equals("") || m_callbackFun.equals("")) 
				{
	          	  return;
				}
				
				JSONObject jObject = new JSONObject();
				try 
				{
					jObject.put("callback", "onVideoSkipped");
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				UnityPlayer.UnitySendMessage(m_callbackObject,m_callbackFun,String.valueOf(jObject)); //发送消息给Object的CallBackFun方法
			}
		};
		
		
		// The listener goes to SAAdCommon only after the static fields are set, so no event can
		// see stale values from an earlier setup.
		SAAdCommon.instance().initAd(mActivity, m_strGameID, m_strChannel, m_showSplash,adListener);		
	}
	
	//2.弹出全屏广告,检测isXXXAvailable
	public static void initFullVideo(String strName)
	{
		m_strName = strName;
		SAAdCommon.instance().initFullVideo(m_strName);
	}
	public static void showFullVideo(String strName)
	{
		m_strName = strName;
		
		// The Runnable captures the strName parameter, not m_strName, so a later call that changes
		// m_strName does not change which ad this queued show uses.
		mActivity.runOnUiThread(new Runnable() {public void run() {
			SAAdCommon.instance().showFullVideo(strName);
		}
		});
	}
	/**
	 * Answered right away on the calling thread, unlike show, which is deferred to the UI thread.
	 */
	public static boolean isFullVideoAvailable(String strName)
	{
		m_strName = strName;
		return SAAdCommon.instance().isFullVideoAvailable(m_strName);
	}
	
	//3.弹出插屏广告,检测isXXXAvailable
	public static void initInterstitial(String strName)
	{
		m_strName = strName;
		SAAdCommon.instance().initInterstitial(m_strName);
	}
	public static void showInterstitial(String strName)
	{
		m_strName = strName;
		
		mActivity.runOnUiThread(new Runnable() {public void run() {
			SAAdCommon.instance().showInterstitial(strName);
		}
		});
	}
	public static boolean isInterstitialAvailable(String strName)
	{
		m_strName = strName;
		return SAAdCommon.instance().isInterstitialAvailable(m_strName);
	}
	
	//4.弹出奖励视频,检测isXXXAvailable
	public static void initVideo(String strName)
	{
		m_strName = strName;
		SAAdCommon.instance().initVideo(m_strName);
	}
	public static void showVideo(String strName)
	{
		m_strName = strName;
		
		mActivity.runOnUiThread(new Runnable() {public void run() {
			SAAdCommon.instance().showVideo(strName);
		}
		});
	}
	public static boolean isVideoAvailable(String strName)
	{
		m_strName = strName;
		return SAAdCommon.instance().isVideoAvailable(m_strName);
	}
	
	//5.弹出小窗广告,检测isXXXAvailable
	public static void initBanner(String strName)
	{
		m_strName = strName;
		SAAdCommon.instance().initBanner(m_strName);
	}
	/**
	 * nType is passed through unchanged to SAAdCommon.showBanner.
	 */
	public static void showBanner(String strName,int nType)
	{
		m_strName = strName;
		m_nType	 = nType;
		
		mActivity.runOnUiThread(new Runnable() {public void run() {
			SAAdCommon.instance().showBanner(strName,nType);
		}
		});
	}
	public static void hideBanner(String strName)
	{
		m_strName = strName;
		
		mActivity.runOnUiThread(new Runnable() {public void run() {
			SAAdCommon.instance().hideBanner(strName);
		}
		});
	}
	public static boolean isBannerAvailable(String strName)
	{
		m_strName = strName;
		return SAAdCommon.instance().isBannerAvailable(m_strName);
	}

	public static String getSAAdVersion()
	{
		return SAAdCommon.instance().getSAAdVersion();
	}
	public static boolean isInitAdCompleted()
	{
		return SAAdCommon.instance().isInitAdCompleted();
	}
}
