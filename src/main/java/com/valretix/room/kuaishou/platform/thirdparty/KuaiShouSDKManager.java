/*
 * Starts the KsAdSDK when the base manager calls realInit. On API level 15 or lower it reports
 * error 6006 through the callback. Otherwise it builds an SdkConfig from the app key, package name
 * and debug flag, calls KsAdSDK.init, and reports success.
 */
package com.valretix.room.kuaishou.platform.thirdparty;

import android.os.Build;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.valretix.core.ClientProperties;
import com.valretix.core.check.IChecker;
import com.valretix.core.tsdk.BasePlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.room.kuaishou.check.KuaiShouCheck;

public class KuaiShouSDKManager extends BasePlatformSDKManager {

    @Override
    protected void realInit(String key, InitCallback initCallback) {

        // SDK_INT 15 or below is rejected, so 16 is the lowest level accepted, the same bound as
        // KuaiShouVideo.isSupported.
        if (Build.VERSION.SDK_INT <= 15) {
            initCallback.onError(6006, "android version must be more than 15");
            return;
        }


        SdkConfig config = new SdkConfig.Builder()
                .appId(mAppKey)
                .appName(mContext.getPackageName())
                .showNotification(false) // 是否显示Notification
                .debug(ClientProperties.isDebug) // 是否输出debug日志
                .build();
        KsAdSDK.init(mContext, config);

        // Success is reported as soon as KsAdSDK.init returns without throwing; no other result of
        // init is checked.
        initCallback.onSuccess();

    }

    @Override
    protected IChecker getChecker() {
        return new KuaiShouCheck();
    }

    @Override
    public Object getSDKController() {
        // No SDK controller is exposed for this platform.
        return null;
    }
}
