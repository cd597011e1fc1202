package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.AdUnionEnv;
import com.elvatix.adunion.core.stat.StatHeartbeat;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.openapi.MGAds;

/**
 * 广告联盟入口：init() 启动聚合 SDK（appId 作为其 appKey）和统计心跳，配置到达后回调
 */
public class AdUnionSDK {

    /**
     * Call on the main thread. The listener hears onSucceed once the aggregator's config has
     * arrived, or onFailed when its fetch failed; a later call starts nothing again.
     */
    public static void init(Activity activity, String appId, final OnAuInitListener listener) {
        if (AdUnionEnv.getContext() == null) {
            AdUnionEnv.setContext(activity.getApplicationContext());
            AdUnionEnv.setChannelId(appId);
            StatHeartbeat.getInstance().init(activity.getApplication());
            StatHeartbeat.getInstance().start();
        }
        MGAds.init(activity, appId, new InitCallback() {
            @Override
            public void onSuccess() {
                listener.onSucceed();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFailed(AdErrors.build("Init", code, msg));
            }
        });
    }
}
