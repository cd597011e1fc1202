package com.valretix.ads.checker;

import com.valretix.commom.utils.LogUtil;

/**
 * 检查工具的入口：记录配置错误
 */
public class CheckPlugin {
    private static final String TAG = "ValretixAds_CheckPlugin";
    private static final CheckPlugin sInstance = new CheckPlugin();

    public static CheckPlugin get() {
        return sInstance;
    }

    public void reportConfigError(String status, int code, int adType) {
        LogUtil.e(TAG, "config " + status + ": code " + code + ", ad type " + adType);
    }
}
