/*
 * Routes the game's ad requests to two networks, SABuadCommon and SAGdtCommon, using the slot
 * keys, enable flags and show order held in SAAdConfig. initAd stores the context, listener and
 * game settings, creates mAdHandler and starts an asynchronous fetch of the ad config, which is
 * handed to SAAdConfig.saveAdJson. When the handler gets a message with what 0, it initialises the
 * enabled networks, then the splash if one was requested, then preloads banner, interstitial,
 * video and full-screen video. The show methods walk the networks in show order and display the
 * first slot that reports ready. The two listeners forward clicks and video results to the
 * SAAdListener, and they preload all four types again after an ad closes, finishes or is skipped.
 */
package com.lorvevel.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lorvevel.adbuad.SABuadCommon;
import com.lorvevel.adbuad.SABuadListener;
import com.lorvevel.adgdt.SAGdtCommon;
import com.lorvevel.adgdt.SAGdtListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SAAdCommon {

	/**
	 * Sent as the gameid query parameter by getOnlineJson. initAd sets it before the first fetch;
	 * before that it is null and would be concatenated as the text "null".
	 */
	private static String mGameID;
	public static String mChannel;
	/**
	 * Read by mAdHandler to decide whether initSplash runs before the other ad types are
	 * preloaded.
	 */
	public static boolean mShowSplash;
	/**
	 * Stays null until initAd runs. Because it is built with the no-argument Handler constructor,
	 * it is bound to the Looper of the thread that called initAd.
	 */
	public static Handler mAdHandler = null;
	// 广告配置服务器地址
	public static String mServerUrl = "https://adconfig.example";

	// 定义一个OKHTTP客户端
	private static OkHttpClient client = new OkHttpClient();

	/*=== 单例模式 ===*/
	@SuppressLint("StaticFieldLeak")
	private static SAAdCommon m_instance = null;
	/**
	 * Used to initialise the networks and to read the orientation in initSplash. The show
	 * overloads that take no activity cast it to Activity, so it must be an Activity for those
	 * calls.
	 */
	public Context mContext;

	/*=== SA回调监听器 ===*/
	private SAAdNative.SAAdListener mSAAdListener;

	/*=== BUAD回调监听器 ===*/
	private SABuadListener mSABuadListener = new SABuadListener() {

		/*=== BUAD全屏视频跳过回调 ===*/
		public void onBuadFullVideoSkipped(String platform, String id) {
			SAAdCommon.this.logSA("onBuadFullVideoSkipped:" + platform);
			// Preloads all four ad types again, so that later show calls can find loaded slots
			// after this full video is used up.
			SAAdCommon.this.initAllAd();
		}

		/*=== BUAD全屏视频播放完成回调 ===*/
		public void onBuadFullVideoComplete(String platform, String id) {
			SAAdCommon.this.logSA("onBuadFullVideoComplete:" + platform);
			SAAdCommon.this.initAllAd();
		}

		/*=== BUAD全屏视频被点击回调 ===*/
		public void onBuadFullVideoClicked(String platform, String id) {
			SAAdCommon.this.logSA("onBuadFullVideoClicked:" + platform);
			// Click callbacks forward an empty name; only video completion and skip resolve a
			// mapped name.
			mSAAdListener.onFullVideoClicked("");
		}

		/*=== BUAD横幅广告被点击回调 ===*/
		public void onBuadBannerClicked(String platform, String id) {
			SAAdCommon.this.logSA("onBuadBannerClicked:" + platform);
			mSAAdListener.onBannerClicked("");
		}

		/*=== BUAD视频完成回调 ===*/
		public void onBuadVideoComplete(String platform, String id) {
			SAAdCommon.this.logSA("onBuadVideoComplete:" + platform);
			String strMapName = "";
			// Calling equals on platform means a null platform throws here. Any platform other
			// than "Buad" leaves strMapName empty, so the listener receives "".
			if(platform.equals("Buad")){
				strMapName = SAAdConfig.getMapName(SAAdConfig.VEC_BUAD, SAAdConfig.KEY_VIDEO, id);
			}
			// mSAAdListener is assigned only in initAd, so callbacks that arrive before initAd has
			// run have no listener to reach.
			mSAAdListener.onVideoComplete(strMapName);
			SAAdCommon.this.initAllAd();
		}

		/*=== BUAD视频跳过回调 ===*/
		public void onBuadVideoSkipped(String platform, String id) {
			SAAdCommon.this.logSA("onBuadVideoSkipped:" + platform);
			String strMapName = "";
			if(platform.equals("Buad")){
				strMapName = SAAdConfig.getMapName(SAAdConfig.VEC_BUAD, SAAdConfig.KEY_VIDEO, id);
			}
			mSAAdListener.onVideoSkipped(strMapName);
			SAAdCommon.this.initAllAd();
		}

		/*=== BUAD视频被点击回调 ===*/
		public void onBuadVideoClicked(String platform, String id) {
			SAAdCommon.this.logSA("onBuadVideoClicked:" + platform);
			mSAAdListener.onVideoClicked("");
		}

		/*=== BUAD插屏关闭回调 ===*/
		public void onBuadInterstitialClosed(String platform, String id) {
			SAAdCommon.this.logSA("onInterstitialClosed:" + platform);
			SAAdCommon.this.initAllAd();
		}

		/*=== BUAD插屏被点击回调 ===*/
		public void onBuadInterstitialClicked(String platform, String id) {
			SAAdCommon.this.logSA("onBuadInterstitialClicked:" + platform);
			mSAAdListener.onInterstitialClicked("");
		}

		@Override
		public void onBuadSplashClicked(String platform, String id) {
			SAAdCommon.this.logSA("onBuadSplashClosed:" + platform);
			mSAAdListener.onSplashClicked("");
		}

		@Override
		public void onBuadSplashClosed(String platform, String id) {
			SAAdCommon.this.logSA("onBuadSplashClosed:" + platform);
			SAAdCommon.this.initAllAd();
		}

	};

	/*=== GDT回调监听器 ===*/
	private SAGdtListener mSAGdtListener = new SAGdtListener() {

		// Mirrors the BUAD listener: clicks are forwarded with an empty name, and close, skip and
		// completion events preload every ad type again.
		public void onGdtFullVideoSkipped(String platform, String id) {
			SAAdCommon.this.logSA("onGdtFullVideoSkipped:" + platform);
			SAAdCommon.this.initAllAd();
		}

		public void onGdtFullVideoComplete(String platform, String id) {
			SAAdCommon.this.logSA("onGdtFullVideoComplete:" + platform);
			SAAdCommon.this.initAllAd();
		}

		public void onGdtFullVideoClicked(String platform, String id) {
			SAAdCommon.this.logSA("onGdtFullVideoClicked:" + platform);
			mSAAdListener.onFullVideoClicked("");
		}

		public void onGdtBannerClicked(String platform, String id) {
			SAAdCommon.this.logSA("onGdtBannerClicked:" + platform);
			mSAAdListener.onBannerClicked("");
		}

		public void onGdtVideoComplete(String platform, String id) {
			SAAdCommon.this.logSA("onGdtVideoComplete:" + platform);
			String strMapName = "";
			// Only the platform string "Gdt" is mapped through the GDT table; any other value
			// sends an empty name to the listener.
			if(platform.equals("Gdt")){
				strMapName = SAAdConfig.getMapName(SAAdConfig.VEC_GDT, SAAdConfig.KEY_VIDEO, id);
			}
			mSAAdListener.onVideoComplete(strMapName);
			SAAdCommon.this.initAllAd();
		}

		public void onGdtVideoSkipped(String platform, String id) {
			SAAdCommon.this.logSA("onGdtVideoSkipped:" + platform);
			String strMapName = "";
			if(platform.equals("Gdt")){
				strMapName = SAAdConfig.getMapName(SAAdConfig.VEC_GDT, SAAdConfig.KEY_VIDEO, id);
			}
			mSAAdListener.onVideoSkipped(strMapName);
			SAAdCommon.this.initAllAd();
		}

		public void onGdtVideoClicked(String platform, String id) {
			SAAdCommon.this.logSA("onGdtVideoClicked:" + platform);
			mSAAdListener.onVideoClicked("");
		}

		public void onGdtInterstitialClosed(String platform, String id) {
			SAAdCommon.this.logSA("onGdtInterstitialClosed:" + platform);
			SAAdCommon.this.initAllAd();
		}

		public void onGdtInterstitialClicked(String platform, String id) {
			SAAdCommon.this.logSA("onGdtInterstitialClicked:" + platform);
			mSAAdListener.onInterstitialClicked("");
		}

		@Override
		public void onGdtSplashClicked(String platform, String id) {
			SAAdCommon.this.logSA("onGdtSplashClicked:" + platform);
			mSAAdListener.onSplashClicked("");
		}

		@Override
		public void onGdtSplashClosed(String platform, String id) {
			SAAdCommon.this.logSA("onGdtSplashClosed:" + platform);
			SAAdCommon.this.initAllAd();
		}

	};

	/*=== 获取单例实例 ===*/
	public static SAAdCommon instance() {
		// The object is created lazily on the first call and reused afterwards, so every caller
		// shares the same listeners, mContext and mSAAdListener.
		if (m_instance == null) {
			m_instance = new SAAdCommon();
		}
		return m_instance;
	}

	/*=== 获取服务器json数据 ===*/
	private void getOnlineJson(){
		// The query carries the game id and a fixed type=a, appended to mServerUrl.
		String strUrl = mServerUrl + "/capi/config?gameid=" + mGameID + "&type=a";
		final Request request = new Request.Builder()
				.url(strUrl)
				.build();
		Call call = client.newCall(request);
		// enqueue returns at once, and OkHttp runs the callbacks on its own worker thread, not on
		// the main thread.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				SAAdCommon.this.logSA("getOnlineJson onFailure");
				// A network failure schedules another fetch through updateOnlineJson, which waits
				// 100 ms and calls this method again. This can repeat for as long as requests keep
				// failing.
				SAAdCommon.this.updateOnlineJson();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The whole body is read as one string. This line sits outside the try, so an
				// IOException here leaves onResponse and does not trigger the retry.
				final String res = response.body().string();
				SAAdCommon.this.logSA("response:"+res);
				try{
					JSONObject jsonObject = new JSONObject(res);
					// The config is saved only when errno equals 100. Any other errno ends the
					// attempt without saving and without a retry.
					if(jsonObject.getInt("errno")==100){
						//返回数据
						String strinfo = jsonObject.getString("info");
						SAAdCommon.this.logSA("strinfo:"+strinfo);
						// The info field holds JSON as a string, so it is parsed a second time to
						// reach the ad field.
						JSONObject jsonInfo = new JSONObject(strinfo);
						String strJsonAd = jsonInfo.getString("ad");
						strJsonAd = strJsonAd.replace("\n", "");
						// Removes newlines and turns &quot; entities back into quotes before
						// saving, so {&quot;a&quot;:1} becomes {"a":1}.
						strJsonAd = strJsonAd.replace("&quot;", "\"");
						SAAdCommon.this.logSA("strJsonAd3:"+strJsonAd);
						SAAdConfig.saveAdJson(strJsonAd);
					}
				}catch(Exception e){
					e.printStackTrace();
					// Any parse error, such as a missing key or malformed JSON, schedules the same
					// delayed retry used for network failures.
					SAAdCommon.this.updateOnlineJson();
				}
			}
		});
	}

	/*=== 初始化所有类型广告（banner、interstitial、video、fullvideo） ===*/
	private void initAllAd() {
		// An empty name means every configured key of each type is loaded, in the order banner,
		// interstitial, video, full video.
		initBanner("");
		initInterstitial("");
		initVideo("");
		initFullVideo("");
	}

	/*=== 获取SA版本号 ===*/
	public String getSAAdVersion(){
		return "saad-2.0";
	}

	/*=== 隐藏横幅 ===*/
	public void hideAllTypeAd(int iType, String strName){
		// Walks network indices in ascending order and skips those that getShowOrder reports as
		// disabled. Unlike the show path, it ignores the show order.
		for (int i = 0; i < SAAdConfig.VEC_MAX; i++) {
			if (SAAdConfig.getShowOrder(i)) {
				String[] strKey;
				// An empty name selects every key that network has for the type. Any other name is
				// mapped to a single key through getMapKey. A null name throws here.
				if(strName.equals("")){
					strKey = SAAdConfig.mKeyAd[i][iType];
				}else{
					String strMapKey = SAAdConfig.getMapKey(i, iType, strName);
					strKey = new String[]{strMapKey};
				}
				for (int j = 0; j < strKey.length; j++) {
					// Only banners are hidden; for any other iType the keys are looped over but
					// nothing is called.
					if (iType == SAAdConfig.KEY_BANNER) {
						if (i == SAAdConfig.VEC_BUAD) {
							if (SABuadCommon.instance().isBannerAvailable(strKey[j])) {
								SABuadCommon.instance().hideBanner(strKey[j]);
							}
						} else if (i == SAAdConfig.VEC_GDT) {
							if (SAGdtCommon.instance().isBannerAvailable(strKey[j])) {
								// The banner is hidden only when the network reports it as
								// available, so slots that never loaded are left alone.
								SAGdtCommon.instance().hideBanner(strKey[j]);
							}
						}
					}
				}
			}
		}
	}

	/*=== 隐藏横幅 ===*/
	public void hideBanner(String strName){
		logSA("hideBanner:"+strName);
		hideAllTypeAd(SAAdConfig.KEY_BANNER, strName);
	}

	@SuppressLint("HandlerLeak")
	/*=== 初始化广告接口 ===*/
	public void initAd(Context context, String strGameID, String strChannel, boolean bShowSplash, SAAdNative.SAAdListener saAdListener) {
		logSA("onInit");
		// 初始化成员变量
		mContext = context;
		// The context and listener are stored before the fetch starts, so callbacks and the
		// handler can rely on them.
		mSAAdListener = saAdListener;

		// 设置游戏ID
		mGameID = strGameID;
		mChannel = strChannel;
		mShowSplash = bShowSplash;
		// 创建广告初始化回调Handler
		mAdHandler = new Handler() {
			public void handleMessage(@NonNull Message msg) {
				super.handleMessage(msg);
				// Only what == 0 is handled; any other message is ignored.
				if (msg.what == 0) {
					// The network SDKs are initialised before the splash and the preloads, so
					// those calls reach networks that have already received their app id and
					// listener.
					SAAdCommon.this.initAdChannel();
					if (mShowSplash) {
						initSplash("");
					}
					// 初始化所有类型广告（banner、interstitial、video、fullvideo）
					SAAdCommon.this.initAllAd();
				}
			}
		};
		//主动更新广告配置
		getOnlineJson();
	}

	/*=== 初始化广告渠道 ===*/
	public void initAdChannel(){
		logSA("initAdChannel");
		// Each network is initialised only when enabled. It gets its app id from mAppid, the
		// shared log flag and its own listener from this class.
		if (SAAdConfig.getShowOrder(SAAdConfig.VEC_BUAD)) {
			SABuadCommon.instance().init(mContext, SAAdConfig.mAppid[SAAdConfig.VEC_BUAD],
					SAAdConfig.getShowLog(), mSABuadListener);
		}

		if (SAAdConfig.getShowOrder(SAAdConfig.VEC_GDT)) {
			SAGdtCommon.instance().init(mContext, SAAdConfig.mAppid[SAAdConfig.VEC_GDT],
					SAAdConfig.getShowLog(), mSAGdtListener);
		}
	}

	/*=== 初始化所有类型广告 ===*/
	public void initAllTypeAd(int iShowMode, int iType, String strName){
		// Loads the requested type on every enabled network, for all of its keys or for the one
		// mapped key, with no early exit.
		for (int i = 0; i < SAAdConfig.VEC_MAX; i++) {
			if (SAAdConfig.getShowOrder(i)) {
				String[] strKey;
				if(strName.equals("")){
					strKey = SAAdConfig.mKeyAd[i][iType];
				}else{
					String strMapKey = SAAdConfig.getMapKey(i, iType, strName);
					strKey = new String[]{strMapKey};
				}
				for (int j = 0; j < strKey.length; j++) {
					switch(iType){
						case SAAdConfig.KEY_BANNER:
							if (i == SAAdConfig.VEC_BUAD) {
								// Mode 0 loads a normal banner; any other mode loads the
								// always-shown banner on BUAD, and GDT gets no banner call at all.
								if(iShowMode == 0){
									SABuadCommon.instance().initBanner(strKey[j]);
								}else {
									SABuadCommon.instance().initBannerAlways(strKey[j]);
								}
							} else if (i == SAAdConfig.VEC_GDT) {
								// GDT只支持普通横幅
								if(iShowMode == 0){
									SAGdtCommon.instance().initBanner(strKey[j]);
								}
							}
							break;
						case SAAdConfig.KEY_INTERSTITIAL:
							if (i == SAAdConfig.VEC_BUAD) {
								SABuadCommon.instance().initInterstitial(strKey[j]);
							} else if (i == SAAdConfig.VEC_GDT) {
								SAGdtCommon.instance().initInterstitial(strKey[j]);
							}
							break;
						case SAAdConfig.KEY_VIDEO:
							if (i == SAAdConfig.VEC_BUAD) {
								SABuadCommon.instance().initVideo(strKey[j]);
							} else if (i == SAAdConfig.VEC_GDT) {
								SAGdtCommon.instance().initVideo(strKey[j]);
							}
							break;
						// A type with no case here, such as KEY_SPLASH, matches no branch, so
						// nothing is loaded for it.
						case SAAdConfig.KEY_FULLVIDEO:
							if (i == SAAdConfig.VEC_BUAD) {
								SABuadCommon.instance().initFullVideo(strKey[j]);
							} else if (i == SAAdConfig.VEC_GDT) {
								SAGdtCommon.instance().initFullVideo(strKey[j]);
							}
					}
				}
			}
		}
	}

	/*=== 初始化所有类型广告 ===*/
	public void initAllTypeAd(int iType, String strName){
		// Defaults to mode 0, the normal banner load.
		initAllTypeAd(0, iType, strName);
	}

	/*=== 初始化横幅广告 ===*/
	public void initBanner(String strName){
		logSA("initBanner:"+strName);
		initAllTypeAd(SAAdConfig.KEY_BANNER, strName);
	}

	/*=== 初始化一直显示的横幅广告 ===*/
	public void initBannerAlways(String strName){
		logSA("initBannerAlways:"+strName);
		// Mode 1 takes the always-shown branch, which only BUAD handles.
		initAllTypeAd(1, SAAdConfig.KEY_BANNER, strName);
	}

	/*=== 初始化全屏视频广告 ===*/
	public void initFullVideo(String strName){
		logSA("initFullVideo:"+strName);
		initAllTypeAd(SAAdConfig.KEY_FULLVIDEO, strName);
	}

	/*=== 初始化插屏广告 ===*/
	public void initInterstitial(String strName){
		logSA("initInterstitial:"+strName);
		initAllTypeAd(SAAdConfig.KEY_INTERSTITIAL, strName);
	}

	/*=== 初始化Splash发广告 ===*/
	public void initSplash(String strName){
		logSA("initSplash:"+strName);
		// 横屏禁止初始化
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			return;
		}
		for (int i = 0; i < SAAdConfig.VEC_MAX; i++) {
			// Maps a show-order position to a network index; a negative value means no network
			// occupies that position.
			int iKey = SAAdConfig.getShowOrderKeyID(i);
			if(iKey >= 0){
				String[] strKey;
				if(strName.equals("")){
					strKey = SAAdConfig.mKeyAd[iKey][SAAdConfig.KEY_SPLASH];
				}else{
					String strMapKey = SAAdConfig.getMapKey(iKey, SAAdConfig.KEY_SPLASH, strName);
					strKey = new String[]{strMapKey};
				}
				for(int j=0;j<strKey.length;j++){
					// Returns after the first key of the first network in show order. For example,
					// if position 0 maps to GDT with two splash keys, only GDT's first key is
					// loaded. A network with no keys is skipped, and the next position is tried.
					if (iKey == SAAdConfig.VEC_BUAD) {
						SABuadCommon.instance().initSplash(strKey[j]);
						return;
					} else if (iKey == SAAdConfig.VEC_GDT) {
						SAGdtCommon.instance().initSplash(strKey[j]);
						return;
					}
				}
			}
		}
	}

	/*=== 初始化视频广告 ===*/
	public void initVideo(String strName){
		logSA("initVideo:"+strName);
		initAllTypeAd(SAAdConfig.KEY_VIDEO, strName);
	}

	/*=== 所有广告是否可用 ===*/
	public boolean isAllTypeAdAvailable(int iType, String strName){
		// Returns true at the first ready slot, checking enabled networks in index order and each
		// network's keys in turn. It returns false if none is ready, including when no keys are
		// configured.
		for (int i = 0; i < SAAdConfig.VEC_MAX; i++) {
			if (SAAdConfig.getShowOrder(i)) {
				String[] strKey;
				if(strName.equals("")){
					strKey = SAAdConfig.mKeyAd[i][iType];
				}else{
					String strMapKey = SAAdConfig.getMapKey(i, iType, strName);
					strKey = new String[]{strMapKey};
				}
				for (int j = 0; j < strKey.length; j++) {
					switch(iType){
						case SAAdConfig.KEY_BANNER:
							if (i == SAAdConfig.VEC_BUAD) {
								if (SABuadCommon.instance().isBannerAvailable(strKey[j])) {
									logSA("Buad isBannerAvailable yes");
									return true;
								}
							} else if (i == SAAdConfig.VEC_GDT) {
								if (SAGdtCommon.instance().isBannerAvailable(strKey[j])) {
									logSA("Gdt isBannerAvailable yes");
									return true;
								}
							}
							break;
						case SAAdConfig.KEY_INTERSTITIAL:
							if (i == SAAdConfig.VEC_BUAD) {
								if (SABuadCommon.instance().isInterstitialAvailable(strKey[j])) {
									logSA("Buad isInterstitialAvailable yes");
									return true;
								}
							} else if (i == SAAdConfig.VEC_GDT) {
								if (SAGdtCommon.instance().isInterstitialAvailable(strKey[j])) {
									logSA("Gdt isInterstitialAvailable yes");
									return true;
								}
							}
							break;
						case SAAdConfig.KEY_VIDEO:
							if (i == SAAdConfig.VEC_BUAD) {
								if (SABuadCommon.instance().isVideoAvailable(strKey[j])) {
									logSA("Buad isVideoAvailable yes");
									return true;
								}
							} else if (i == SAAdConfig.VEC_GDT) {
								if (SAGdtCommon.instance().isVideoAvailable(strKey[j])) {
									logSA("Gdt isVideoAvailable yes");
									return true;
								}
							}
							break;
						case SAAdConfig.KEY_FULLVIDEO:
							if (i == SAAdConfig.VEC_BUAD) {
								if (SABuadCommon.instance().isFullVideoAvailable(strKey[j])) {
									logSA("Buad isFullVideoAvailable yes");
									return true;
								}
							} else if (i == SAAdConfig.VEC_GDT) {
								if (SAGdtCommon.instance().isFullVideoAvailable(strKey[j])) {
									logSA("Gdt isFullVideoAvailable yes");
									return true;
								}
							}
					}
				}
			}
		}
		return false;
	}

	/*=== 横幅广告是否可用 ===*/
	public boolean isBannerAvailable(String strName){
		logSA("isBannerAvailable:"+strName);
		return isAllTypeAdAvailable(SAAdConfig.KEY_BANNER, strName);
	}

	/*=== 全屏视频广告是否可用 ===*/
	public boolean isFullVideoAvailable(String strName){
		logSA("isFullVideoAvailable:"+strName);
		return isAllTypeAdAvailable(SAAdConfig.KEY_FULLVIDEO, strName);
	}

	/*=== 广告初始化是否完成 ===*/
	public boolean isInitAdCompleted() {
		logSA("isInitAdCompleted");
		// Returns true when either enabled network has finished its own init; BUAD is checked
		// before GDT.
		if (SAAdConfig.getShowOrder(SAAdConfig.VEC_BUAD) && SABuadCommon.instance().mInitCompleted) {
			logSA("Buad isInitAdCompleted yes");
			return true;
		} else if (SAAdConfig.getShowOrder(SAAdConfig.VEC_GDT) && SAGdtCommon.instance().mInitCompleted) {
			logSA("Gdt isInitAdCompleted yes");
			return true;
		} else {
			logSA("isInitAdCompleted no");
			return false;
		}
	}

	/*=== 插屏广告是否可用 ===*/
	public boolean isInterstitialAvailable(String strName){
		logSA("isInterstitialAvailable:"+strName);
		return isAllTypeAdAvailable(SAAdConfig.KEY_INTERSTITIAL, strName);
	}

	/*=== 视频广告是否可用 ===*/
	public boolean isVideoAvailable(String strName){
		logSA("isVideoAvailable:"+strName);
		return isAllTypeAdAvailable(SAAdConfig.KEY_VIDEO, strName);
	}

	/*=== 日志打印 ===*/
	public void logSA(String strMessage) {
		// Logging is controlled entirely by SAAdConfig's show-log flag.
		if (SAAdConfig.getShowLog()) {
			Log.d("SA_Ad", strMessage);
		}
	}

	/*=== 显示所有类型广告 ===*/
	public void showAllTypeAd(int iGravity, int iType, String strName){
		// Casts the stored context, so calling this when mContext is not an Activity throws
		// ClassCastException.
		showAllTypeAd(iGravity, (Activity) mContext, iType, strName);
	}

	/*=== 显示所有类型广告 ===*/
	public void showAllTypeAd(int iType, String strName){
		showAllTypeAd(0, (Activity) mContext, iType, strName);
	}

	/*=== 显示所有类型广告 ===*/
	public void showAllTypeAd(Activity activity, int iType, String strName){
		showAllTypeAd(0,activity,iType, strName);
	}

	/*=== 显示所有类型广告 ===*/
	public void showAllTypeAd(int iGravity, Activity activity, int iType, String strName){
		// Unlike the init and availability paths, this walks the networks in show order, so a
		// network placed earlier in the order wins even when later ones are also ready.
		for (int i = 0; i < SAAdConfig.VEC_MAX; i++) {
			int iKey = SAAdConfig.getShowOrderKeyID(i);
			if(iKey >= 0){
				String[] strKey;
				if(strName.equals("")){
					strKey = SAAdConfig.mKeyAd[iKey][iType];
				}else{
					String strMapKey = SAAdConfig.getMapKey(iKey, iType, strName);
					strKey = new String[]{strMapKey};
				}
				if (iKey == SAAdConfig.VEC_BUAD) {
					// The activity is handed to the network before any readiness check, so the
					// network's context changes even when nothing ends up being shown.
					SABuadCommon.instance().setContext(activity);
				} else if (iKey == SAAdConfig.VEC_GDT) {
					SAGdtCommon.instance().setContext(activity);
				}
				for(int j=0;j<strKey.length;j++){
					switch(iType){
						case SAAdConfig.KEY_BANNER:
							if (iKey == SAAdConfig.VEC_BUAD) {
								// The first ready slot is shown and the method returns. If GDT is
								// first in the order with no banner loaded and BUAD has one,
								// BUAD's banner is shown. If nothing is ready, the method returns
								// silently and no callback fires.
								if (SABuadCommon.instance().isBannerAvailable(strKey[j])) {
									SABuadCommon.instance().showBanner(strKey[j], iGravity);
									return;
								}
							} else if (iKey == SAAdConfig.VEC_GDT) {
								if (SAGdtCommon.instance().isBannerAvailable(strKey[j])) {
									SAGdtCommon.instance().showBanner(strKey[j], iGravity);
									return;
								}
							}
							break;
						case SAAdConfig.KEY_INTERSTITIAL:
							if (iKey == SAAdConfig.VEC_BUAD) {
								if (SABuadCommon.instance().isInterstitialAvailable(strKey[j])) {
									SABuadCommon.instance().showInterstitial(strKey[j]);
									return;
								}
							} else if (iKey == SAAdConfig.VEC_GDT) {
								if (SAGdtCommon.instance().isInterstitialAvailable(strKey[j])) {
									SAGdtCommon.instance().showInterstitial(strKey[j]);
									return;
								}
							}
							break;
						case SAAdConfig.KEY_VIDEO:
							if (iKey == SAAdConfig.VEC_BUAD) {
								if (SABuadCommon.instance().isVideoAvailable(strKey[j])) {
									SABuadCommon.instance().showVideo(strKey[j]);
									return;
								}
							} else if (iKey == SAAdConfig.VEC_GDT) {
								if (SAGdtCommon.instance().isVideoAvailable(strKey[j])) {
									SAGdtCommon.instance().showVideo(strKey[j]);
									return;
								}
							}
							break;
						case SAAdConfig.KEY_FULLVIDEO:
							if (iKey == SAAdConfig.VEC_BUAD) {
								if (SABuadCommon.instance().isFullVideoAvailable(strKey[j])) {
									SABuadCommon.instance().showFullVideo(strKey[j]);
									return;
								}
							} else if (iKey == SAAdConfig.VEC_GDT) {
								if (SAGdtCommon.instance().isFullVideoAvailable(strKey[j])) {
									SAGdtCommon.instance().showFullVideo(strKey[j]);
									return;
								}
							}
					}
				}
			}
		}
	}

	/*=== 根据对应位置显示Banner广告 ===*/
	public void showBanner(Activity activity, String strName, int iGravity){
		logSA("showBanner Activity:"+strName);
		// iGravity is passed through to the network's showBanner; the other ad types ignore it.
		showAllTypeAd(iGravity, activity, SAAdConfig.KEY_BANNER, strName);
	}

	/*=== 显示对应位置的Banner广告 ===*/
	public void showBanner(String strName, int iGravity){
		logSA("showBanner:"+strName);
		// Uses the stored context as the Activity, so initAd must have been given an Activity.
		showAllTypeAd(iGravity, SAAdConfig.KEY_BANNER, strName);
	}

	/*=== 显示全屏视频广告 ===*/
	public void showFullVideo(Activity activity, String strName){
		logSA("showFullVideo Activity:"+strName);
		showAllTypeAd(activity, SAAdConfig.KEY_FULLVIDEO, strName);
	}

	/*=== 显示全屏视频广告 ===*/
	public void showFullVideo(String strName){
		logSA("showFullVideo:"+strName);
		showAllTypeAd(SAAdConfig.KEY_FULLVIDEO, strName);
	}

	/*=== 显示插屏广告 ===*/
	public void showInterstitial(Activity activity, String strName){
		logSA("showInterstitial Activity:"+strName);
		showAllTypeAd(activity, SAAdConfig.KEY_INTERSTITIAL, strName);
	}

	/*=== 显示插屏广告 ===*/
	public void showInterstitial(String strName){
		logSA("showInterstitial:"+strName);
		showAllTypeAd(SAAdConfig.KEY_INTERSTITIAL, strName);
	}

	/*=== 显示视频广告 ===*/
	public void showVideo(Activity activity, String strName){
		logSA("showVideo Activity:"+strName);
		showAllTypeAd(activity, SAAdConfig.KEY_VIDEO, strName);
	}

	/*=== 显示视频广告 ===*/
	public void showVideo(String strName){
		logSA("showVideo:"+strName);
		showAllTypeAd(SAAdConfig.KEY_VIDEO, strName);
	}

	/*=== 延时后重新请求json数据 ===*/
	public void updateOnlineJson(){
		logSA("updateOnlineJson");
		// Creates a new Timer on each call, and the task fires once after 100 ms.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling the timer inside its own task lets its thread finish after this
				// single run.
				timer.cancel();
				SAAdCommon.this.logSA("updateOnlineJson Begin");
				// Fetches again on the timer thread. Each failed attempt schedules the next one,
				// so retries continue every 100 ms or so until a response is received and parsed.
				getOnlineJson();
			}
		}, 100);
	}
}
