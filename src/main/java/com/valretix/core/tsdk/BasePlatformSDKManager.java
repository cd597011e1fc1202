/*
 * Base for third-party SDK managers. init stores the context, key and secret in protected fields,
 * then passes only the key and callback to the subclass's realInit. mMainHandler posts work to the
 * main thread.
 */
package com.valretix.core.tsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valretix.core.check.IChecker;

/**
 * 第三方 SDK 初始化管理的基类：保存参数后交给子类初始化
 */
public abstract class BasePlatformSDKManager implements IPlatformSDKManager {
    protected Context mContext;
    protected String mAppKey;
    protected String mAppSecret;
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Context appContext, String appKey, String appSecret, InitCallback callback) {
        mContext = appContext;
        mAppKey = appKey;
        mAppSecret = appSecret;
        // The fields are set first, so realInit can read mContext and mAppSecret.
        realInit(appKey, callback);
    }

    protected abstract void realInit(String appKey, InitCallback callback);

    protected abstract IChecker getChecker();
}
