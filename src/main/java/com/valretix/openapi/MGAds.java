package com.valretix.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valretix.commom.utils.PrefUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bus.AdBus;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.video.VideoScript;
import com.valretix.core.crew.ad.video.VideoTheater;
import com.valretix.core.lifecycle.LifecycleManager;

/**
 * SDK 入口：init() 启动 SDK 并拉取配置，creator() 生成广告对象
 */
public class MGAds {
    private static final MGAds sCreator = new MGAds();
    private static Director sVideoDirector;

    /**
     * Starts the SDK once; later calls are ignored.
     */
    public static synchronized void init(Context context, String appKey) {
        if (sVideoDirector != null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        ClientProperties.sApplicationContext = appContext;
        ClientProperties.sAppKey = appKey;
        PrefUtil.getInstance(appContext, "valretix_ads");
        AdBus.getInstance().setUp();
        LifecycleManager.getInstance().init((Application) appContext);

        sVideoDirector = new Director(appKey, new VideoScript(), new VideoTheater());
        sVideoDirector.requestConfig();
    }

    public static MGAds creator() {
        return sCreator;
    }

    public MGVideoAd videoObtain(Activity activity, String blockId, MGVideoAd.VideoCallback callback) {
        return new MGVideoAd(sVideoDirector, activity, blockId, callback);
    }
}
