// Stand-in for the TT (巨量 AppLog) analytics SDK, which can't be had here: a small working replacement that keeps
// what init gets and records each event with its JSON params in the log (tag "AppLog"), where a run can read it.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig sConfig;
    private static boolean sEnableLog;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        Log.i(TAG, "init apiUrl:" + config.mApiUrl + " appName:" + config.mAppName + " uriConfig:" + config.mUriConfig
                + " enablePlay:" + config.mEnablePlay + " log:" + sEnableLog);
    }

    public static void onEventV3(String event, JSONObject params) {
        String app = sConfig == null ? "(no init)" : sConfig.mAppName;
        Log.i(TAG, "event app:" + app + " " + event + " " + params);
    }
}
