/*
 * Initializes the KsAdSDK once per process: initSDK builds an SdkConfig from the given app id and
 * the caller's package name, passes it to KsAdSDK.init with the application context, then sets
 * sInit so later calls skip all of it.
 */
package com.valretix.room.kuaishou.thirdparty;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class KuaiShouClient {

    private static boolean sInit = false;

    public static void initSDK(Context context, String appId) {
        if (!sInit) {
            synchronized (KuaiShouClient.class) {
                SdkConfig config = new SdkConfig.Builder()
                        .appId(appId)
                        .appName(context.getPackageName())
                        .showNotification(false) // Whether to open the system notification bar
                        .debug(true)
                        .build();
                KsAdSDK.init(context.getApplicationContext(), config);
                sInit = true;
            }
        }
    }
}
