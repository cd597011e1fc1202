/*
 * Starts a third-party SDK, reporting through InitCallback, and exposes its controller object.
 */
package com.valretix.core.tsdk;

import android.content.Context;

/**
 * 第三方 SDK 的初始化管理
 */
public interface IPlatformSDKManager {

    void init(Context appContext, String appKey, String appSecret, InitCallback callback);

    Object getSDKController();
}
