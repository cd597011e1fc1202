/*
 * Singleton that logs a config error and forwards it to CheckerWindow, naming the ad type with
 * AdData.getAdTypeName.
 */
package com.valretix.ads.checker;

import com.valretix.checker.CheckerWindow;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;

/**
 * 检查工具的入口：记录配置错误，并交给检查窗（未创建检查窗时只记录）
 */
public class CheckPlugin {
    private static final String TAG = "ValretixAds_CheckPlugin";
    private static final CheckPlugin sInstance = new CheckPlugin();

    public static CheckPlugin get() {
        return sInstance;
    }

    public void reportConfigError(String status, int code, int adType) {
        LogUtil.e(TAG, "config " + status + ": code " + code + ", ad type " + adType);
        // The window gets the type's name together with the code, while the log line keeps the
        // numeric type.
        CheckerWindow.reportConfigError(status, AdData.getAdTypeName(adType) + " 错误码=" + code);
    }
}
