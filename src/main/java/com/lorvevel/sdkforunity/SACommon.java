/*
 * Static bridge that a Unity game calls for analytics, server config, store rating and image
 * sharing; results go back through UnityPlayer.UnitySendMessage to a class and method name the
 * caller supplies. init56a or initUmeng must run before any call that uses mActivity. init56a also
 * reads the app version and fetches a config JSON in the background, then hands its version fields
 * to SAUpdate. toolShare and toolAppraise leave pending state in static fields (m_isShare,
 * m_timeCheck), which onResume checks to fire the matching Unity callback. All state is static, so
 * every caller shares one Activity and one callback target.
 */
package com.lorvevel.sdkforunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SACommon{

    /**
     * Shared OkHttp client for the config and event requests; their callbacks run on OkHttp worker
     * threads, not the UI thread.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * Stays "0.0.0" until init56a reads the installed versionName; sent as the version parameter
     * by send56aEvent.
     */
    public static String m_versionName = "0.0.0";
    public static String m_serverUrl = "https://api.sdk-host.example";
    /**
     * Epoch seconds at which a rating page was opened; 0 means no rating is pending. Set by
     * toolAppraise and cleared by rateTimeCheck.
     */
    private static long m_timeCheck = 0;
    /**
     * Parsed from the server "info" field; null until init56a's request succeeds.
     */
    public static JSONObject m_infoJson;
    private static final String TAG = "SA_SDK";
    public static String m_strGameID = "";
    public static String m_strVersion = "";
    public static String m_strMust = "";
    public static String m_strMusturl = "";
    public static String m_umengAppkey = "";
    public static String m_umengChannel = "";
    public static boolean m_umengShowLog = false;
    /**
     * Set by toolShare and consumed by checkShareExist on the next resume, so the share callback
     * fires once per share.
     */
    public static boolean m_isShare = false;
    public static String m_shareImgPath = "";
    /**
     * Target object for both the share and rating callbacks, so whichever of toolShare or
     * toolAppraise ran last decides the target for both.
     */
    public static String m_callbackClass = "";
    public static String m_callbackShareFun = "";
    public static String m_callbackAppraiseFun = "";

    /**
     * Lets onActivityResult recognise the share chooser coming back.
     */
    private static final int REQUEST_SHARE_CALLBACK_CODE = 100;

    /**
     * Set by init56a or initUmeng; most methods use it without a null check.
     */
    private static Activity mActivity;
    private static SAUpdate m_SAUpdate;

    /**
     * Sends one AppLog event whose params hold the single pair strBody -> strAccount. For example,
     * TTevent("login","account","u1") sends {"account":"u1"}; if the put fails, the event is still
     * sent with empty params.
     */
    public static void TTevent(String strEventName,String strBody,String strAccount)
    {
        Log.d(TAG,"TTevent");
        JSONObject paramsAdd = new JSONObject();
        try {
            paramsAdd.put(strBody, strAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(strEventName, paramsAdd);
    }

    public static void TTeventPurchase(String strTradeNo, String strProductName, String strItemId, int iQuantity,long price)
    {
        Log.d(TAG,"TTeventPurchase");
        // price is narrowed to int, so values above Integer.MAX_VALUE wrap. The payment-type and
        // currency strings are fixed, and true marks the purchase as successful.
        GameReportHelper.onEventPurchase(strTradeNo, strProductName, strItemId, iQuantity, "JinKe", "¥", true, (int)price);
    }

    public static void TTeventRegister(String strRegisterAccount)
    {
        Log.d(TAG,"TTeventRegister");
        // true reports the registration as successful.
        GameReportHelper.onEventRegister(strRegisterAccount,true);
    }

    public static void TTeventUpdateLevel(int level)
    {
        Log.d(TAG,"TTeventUpdateLevel");
        GameReportHelper.onEventUpdateLevel(level);
    }

    /**
     * Builds the AppLog config from apiurl and appName and initialises it with the stored
     * Activity, so init56a or initUmeng must have run first.
     */
    public static void initTT(String apiurl,String registerurl,String appName) {
        Log.d(TAG,"initTT");
        InitConfig config = new InitConfig(apiurl, appName);
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(false);
        AppLog.init(mActivity, config);
    }

    public static void init56a(Activity activity,String strGameid) {
        Log.d(TAG,"init56a gameid:"+strGameid);
        // Stored before anything else because SAUpdate and the later calls in this class depend on
        // it.
        mActivity = activity;
        m_strGameID=strGameid;
        m_SAUpdate = new SAUpdate(activity);
        try {
            // If the lookup throws, m_versionName keeps its previous value, which is "0.0.0" on
            // the first call.
            m_versionName = mActivity.getPackageManager().getPackageInfo(
                    mActivity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        // For example, gameid 12 gives m_serverUrl + "/capi/config?gameid=12&type=a".
        String url = m_serverUrl + "/capi/config?gameid="+ m_strGameID + "&type=a";
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            // Network failures do nothing here: no retry, and m_infoJson stays as it was.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // errno 100 is the only value this path accepts; any other value leaves all
                    // state unchanged. A missing errno throws JSONException, which the catch below
                    // logs.
                    int errno = resultJson.getInt("errno");
                    if(errno == 100)
                    {
                        // "info" holds JSON encoded as a string, so it is parsed a second time.
                        String info = resultJson.getString("info");
                        m_infoJson = new JSONObject(info);
                        Log.d(TAG,"init56a infoJson:"+m_infoJson);
                        // Keys that are absent keep their previous values, which are "" at first.
                        if(m_infoJson.has("version"))
                            m_strVersion = m_infoJson.getString("version");
                        if(m_infoJson.has("must"))
                            m_strMust = m_infoJson.getString("must");
                        if(m_infoJson.has("musturl"))
                            m_strMusturl = m_infoJson.getString("musturl");
                        // Runs on an OkHttp thread; SAUpdate posts its dialog through a Handler
                        // bound to the thread that called init56a.
                        m_SAUpdate.updateVerion(m_strVersion,m_strMust,m_strMusturl);
                    }
                } catch (Exception e) {
                    Log.d(TAG,"init56a Exception e");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must be forwarded from the host Activity's onResume. Both pending checks clear their state,
     * so each callback fires at most once per rating or share.
     */
    public static void onResume(Activity activity) {
        MobclickAgent.onPageStart("UnityScreen");
        MobclickAgent.onResume(activity);
        rateTimeCheck();
        checkShareExist();
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPageEnd("UnityScreen");
        MobclickAgent.onPause(activity);
    }

    /**
     * Returns "" when the key is missing or the config has not loaded yet; a null m_infoJson
     * throws, and the catch handles it.
     */
    public static String getJsonInfo(String strKey)
    {
        try {
            return m_infoJson.getString(strKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lists every installed package and looks for an exact match on the name; a null list counts
     * as not installed.
     */
    private static boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    /**
     * Opens this app's market page in the fixed store package if that package is installed,
     * otherwise opens url with any VIEW handler. The timestamp at the end lets rateTimeCheck judge
     * how long the user was away.
     */
    public static void toolAppraise(String url,String callbackClass,String callbackAppraiseFun)
    {
        m_callbackClass = callbackClass;
        m_callbackAppraiseFun = callbackAppraiseFun;
        final String TAPTAP_PACKAGE = "com.taptap";
        if(isAvilible(mActivity,TAPTAP_PACKAGE))
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="+mActivity.getPackageName()));
            intent.setPackage(TAPTAP_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }
        else
        {
            Uri uri = Uri.parse(url);
            Intent goMarket = new Intent("android.intent.action.VIEW",uri);
            goMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(goMarket);
        }
        m_timeCheck = System.currentTimeMillis()/1000;
    }

    /**
     * Same flow as the three-argument overload, except the caller chooses the store package.
     */
    public static void toolAppraise(String packages,String url,String callbackClass,String callbackAppraiseFun)
    {
        m_callbackClass = callbackClass;
        m_callbackAppraiseFun = callbackAppraiseFun;
        if(isAvilible(mActivity,packages))
        {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id="+mActivity.getPackageName()));
            intent.setPackage(packages);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }
        else
        {
            Uri uri = Uri.parse(url);
            Intent goMarket = new Intent("android.intent.action.VIEW",uri);
            goMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(goMarket);
        }
        m_timeCheck = System.currentTimeMillis()/1000;
    }

    public static void setUmengLog(boolean isDebug)
    {
        // The flag is always stored, but it is applied to UMConfigure only once an Activity is
        // known.
        m_umengShowLog = isDebug;
        if(mActivity != null) {
            Log.d(TAG, "setUmengLog");
            UMConfigure.setLogEnabled(m_umengShowLog);
        }
    }

    /**
     * Also replaces mActivity. UMConfigure.init is posted to the UI thread with a phone device
     * type and a null push secret.
     */
    public static void initUmeng(Activity activity,String appKey, String channelId)
    {
        mActivity = activity;
        m_umengAppkey = appKey;
        m_umengChannel = channelId;
        if(mActivity != null) {
            Log.d(TAG, "initUmeng appKey:"+m_umengAppkey+" channel:"+m_umengChannel);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UMConfigure.init(mActivity, m_umengAppkey, m_umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
                }
            });
        }
    }

    public static String getUmengID(){
        // Needs mActivity to be set by init56a or initUmeng.
        return UMConfigure.getUMIDString(mActivity);
    }

    /**
     * Fire-and-forget GET. For example, eventid "start" with gameid 12 and version 1.2.0 requests
     * "/capi/event/?gameid=12&version=1.2.0&type=a&eventid=start"; strEventID is appended as is.
     */
    public static void send56aEvent(String strEventID) {
        String url = m_serverUrl + "/capi/event/?gameid="+ m_strGameID + "&version="+m_versionName+ "&type=a&eventid=" + strEventID;
        Log.d(TAG,"[MJ_event] send56aEvent url:"+url);
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body fully closes it, so OkHttp can release the connection.
                response.body().string();
            }
        });
    }

    // [分享]
    private static void checkShareExist()
    {
        if(m_isShare)
        {
            // Cleared before the callback so a later resume does not fire it again.
            m_isShare = false;
            if(!m_callbackClass.equals("") && !m_callbackShareFun.equals(""))
            {
                UnityPlayer.UnitySendMessage(m_callbackClass,m_callbackShareFun,"");
            }
        }
    }

    private static boolean checkApkExist(Context context, String packageName)
    {
        // An empty or null name returns false without a lookup.
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
            // data.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String getAppPackageName(Context context)
    {
        // Returns "" if getPackageName throws.
        String packName = "";
        try {
            packName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packName;
    }

    /**
     * Builds an ACTION_SEND intent with a PNG stream aimed at the first of two messaging packages
     * that is installed, shows it in a chooser for a result, and marks a share as pending.
     */
    public static void toolShare(String imgPath,String callbackClass,String callbackShareFun)
    {
        Log.d(TAG,"[MJ_share] imgPath:"+imgPath);
        m_shareImgPath = imgPath;
        m_callbackClass = callbackClass;
        m_callbackShareFun = callbackShareFun;
        final File imgFile = new File(m_shareImgPath);
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri imgUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imgUri = FileProvider.getUriForFile(mActivity,getAppPackageName(mActivity) + ".fileprovider", imgFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imgUri = Uri.fromFile(imgFile);
        }
        intent.putExtra(Intent.EXTRA_STREAM,imgUri);
        intent.setType("image/png");

        // Checks the first package, then the second; if neither is installed, the intent still
        // targets the first.
        if(checkApkExist(mActivity,"com.tencent.mm")) {
            intent.setPackage("com.tencent.mm");
        }
        else if(checkApkExist(mActivity,"com.tencent.mobileqq")) {
            intent.setPackage("com.tencent.mobileqq");
        }
        else {
            intent.setPackage("com.tencent.mm");
        }

        Intent chooser = Intent.createChooser(intent,"分享");
        // Checks the inner intent because the chooser intent always resolves. If no activity
        // matches, nothing launches, but m_isShare is still set below.
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivityForResult(chooser, REQUEST_SHARE_CALLBACK_CODE);   //分享
        }
        m_isShare =  true;
    }

    /**
     * Must be forwarded from the host Activity. Only REQUEST_SHARE_CALLBACK_CODE is handled, and
     * resultCode is not checked, so the callback fires whatever the share outcome.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mActivity != null) {
            Log.d(TAG,"[MJ_share] onActivityResult requestCode:"+requestCode+" resultCode:"+resultCode);
            switch (requestCode) {
                case REQUEST_SHARE_CALLBACK_CODE:
                    if(!m_callbackClass.equals("") && !m_callbackShareFun.equals(""))
                    {
                        UnityPlayer.UnitySendMessage(m_callbackClass,m_callbackShareFun,"");
                    }
                    break;
            }
        }
    }

    // [评价] 离开超过10秒才回调评价完成
    private static void rateTimeCheck()
    {
        // For example, m_timeCheck=1000: resuming at 1011 gives 11 > 10 and fires the callback,
        // while resuming at 1005 clears the timestamp without a callback. Either branch resets it
        // to 0.
        long nowTime = System.currentTimeMillis()/1000;
        if(nowTime - m_timeCheck > 10 && m_timeCheck !=0 ) {
            m_timeCheck = 0;
            if(!m_callbackClass.equals("") && !m_callbackAppraiseFun.equals(""))
            {
                UnityPlayer.UnitySendMessage(m_callbackClass,m_callbackAppraiseFun,"");
            }
        } else {
            m_timeCheck = 0;
        }
    }
}
