/*
 * Holds one shared instance that initializes the Mintegral SDK at most once successfully and
 * checks by reflection whether the SDK classes are bundled. doSDKInit turns on SDK debug mode,
 * builds the config map from the app id and key, and initializes. It reports completion through
 * the callback, and later calls just report completion again. isSDKIncluded requires the core SDK
 * class and three feed-ad classes to be present.
 */
package com.valretix.room.mobvista.platform.thirdparty;

import android.content.Context;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.valretix.core.RequestCallback;
import com.valretix.core.helper.ReflectHelper;

import java.util.Map;

public class MTGAdManagerHolder {

    /**
     * Set only after init returns without throwing, so a failed init is attempted again on the
     * next doSDKInit call.
     */
    private boolean isSDKInitialized;
    private static MTGAdManagerHolder ourInstance;
    // 直接引入全量库
    private static final String CLASS_NAME = "com.mintegral.msdk.MIntegralSDK";
    // 引入部分的库需要添加下列的类,用来判断是不是引入了部分的库
    private static final String CLASS_NAME_FEED_AD = "com.mintegral.msdk.out.NativeListener";
    private static final String CLASS_NAME_FEED_AD_2 = "com.mintegral.msdk.out.Campaign";
    private static final String CLASS_NAME_FEED_AD_3 = "com.mintegral.msdk.nativex.view.MTGMediaView";

    private static volatile boolean sdkIncluded = false;

    /**
     * Created lazily on first call, with a re-check inside the class lock so two racing threads
     * build only one instance.
     */
    public static MTGAdManagerHolder getInstance() {
        if (ourInstance == null) {
            synchronized (MTGAdManagerHolder.class) {
                if (ourInstance == null) {
                    ourInstance = new MTGAdManagerHolder();
                }
            }
        }
        return ourInstance;
    }

    private MTGAdManagerHolder() {
    }

    public void doSDKInit(Context context, String appId, String appKey, RequestCallback callback) {

        if (!isSDKInitialized) {
            try {
                // 调试功能
                MIntegralConstans.DEBUG = true;

                MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
                Map<String, String> configMap = sdk.getMTGConfigurationMap(appId, appKey);
                // 使用上述两个参数，完成初始化
                sdk.init(configMap, context);

                isSDKInitialized = true;
            } catch (Exception e) {
                // On failure the callback gets -1 and onComplete is skipped; the flag stays false.
                if (callback != null) {
                    callback.onError(-1, "MobVista SDK 初始化失败!");
                }
                return;
            }
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }


    }



    public boolean isSDKReady() {
        return isSDKInitialized;
    }


    public static boolean isSDKIncluded() {

        // Only a true result is cached. A false result is recomputed by reflection on every call.
        if (!sdkIncluded) {
            synchronized (MTGAdManagerHolder.class) {
                if (!sdkIncluded) {
                    // The && chain stops at the first missing class, so later lookups are skipped
                    // once one fails.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME)
                            && ReflectHelper.classExists(CLASS_NAME_FEED_AD) // 信息流部分
                            && ReflectHelper.classExists(CLASS_NAME_FEED_AD_2) // 信息流部分
                            && ReflectHelper.classExists(CLASS_NAME_FEED_AD_3); // 信息流部分
                }
            }
        }
        return sdkIncluded;
    }


}
