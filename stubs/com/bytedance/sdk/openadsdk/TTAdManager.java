// Stand-in for the Buad (Pangle) ad SDK's manager: see TTAdSdk.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdConfig mConfig;

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return mConfig == null ? null : new TTAdNative(context);
    }
}
