// Stand-in for the Buad (穿山甲 / Pangle) ad SDK, an ad service that can't be had here: a plain SDK whose ads
// load for any non-empty ad id, render to Views and show in Dialogs, driven by what the caller and the user do.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig config) {
        MANAGER.mConfig = config;
        Log.i("TTAdSdk", "init appId:" + config.mAppId + " debug:" + config.mDebug);
    }
}
