package com.valretix.room.toutiao.platform.thirdparty;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Toutiao SDK once per process and holds its TTAdManager, which every Toutiao platform
 * shares.
 */
public class ToutiaoManagerHolder {
    private static volatile TTAdManager sTTAdManager;

    private ToutiaoManagerHolder() {
    }

    /**
     * Starts the SDK with this app id and app name on the first call; later calls with another app
     * id get the manager already started.
     *
     * @return null when the SDK can't start
     */
    public static TTAdManager getInstance(String appKey, String appName, Context context) {
        if (sTTAdManager == null) {
            synchronized (ToutiaoManagerHolder.class) {
                if (sTTAdManager == null) {
                    TTAdConfig config = new TTAdConfig.Builder()
                            .appId(appKey)
                            .appName(appName)
                            .build();
                    if (TTAdSdk.init(context.getApplicationContext(), config)) {
                        sTTAdManager = TTAdSdk.getAdManager();
                    }
                }
            }
        }
        return sTTAdManager;
    }

    /**
     * @return the started manager, or null before the SDK started
     */
    public static TTAdManager getAdManager() {
        return sTTAdManager;
    }
}
