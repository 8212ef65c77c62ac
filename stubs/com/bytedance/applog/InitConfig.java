// Stand-in for the TT (巨量 AppLog) analytics SDK, which can't be had here: what AppLog.init is given.
package com.bytedance.applog;

public class InitConfig {
    final String mApiUrl;
    final String mAppName;
    int mUriConfig;
    boolean mEnablePlay;

    public InitConfig(String apiUrl, String appName) {
        mApiUrl = apiUrl;
        mAppName = appName;
    }

    public void setUriConfig(int uriConfig) {
        mUriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        mEnablePlay = enablePlay;
    }
}
