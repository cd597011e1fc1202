/*
 * Reports ad events as query URLs. Each public method names an event and passes it, with the
 * position and type code, to send(). send() builds the query and hands the URL to StatReporter.
 */
package com.elvatix.adunion.core.stat;

import android.net.Uri;

import com.elvatix.adunion.core.AdUnionEnv;
import com.elvatix.adunion.core.model.AdPosition;

/**
 * 统计：请求、展示、点击、关闭、失败（按广告位和类型码）及心跳，经 StatReporter 上报。<br/>
 * 类型码：2 插屏，4 原生，5 激励视频
 */
public class AdStatistics {
    /**
     * The stat server, ending with "/"; a host app or test may point it elsewhere.
     */
    public static String STAT_HOST = "https://stat.adunion.example/";

    public static void onRequest(AdPosition adPosition, String typeCode) {
        send("request", adPosition, typeCode);
    }

    public static void onShow(AdPosition adPosition, String typeCode) {
        send("show", adPosition, typeCode);
    }

    public static void onClick(AdPosition adPosition, String typeCode) {
        send("click", adPosition, typeCode);
    }

    public static void onClose(AdPosition adPosition, String typeCode) {
        send("close", adPosition, typeCode);
    }

    public static void onFail(AdPosition adPosition, String typeCode) {
        send("fail", adPosition, typeCode);
    }

    public static void heartbeat() {
        // Heartbeats carry no position and an empty type code.
        send("heartbeat", null, "");
    }

    private static void send(String event, AdPosition adPosition, String typeCode) {
        // STAT_HOST is read on every send, so a change applies from the next event. Uri.Builder
        // encodes each value, and a null position or channel is sent as an empty string.
        String url = Uri.parse(STAT_HOST + "adunion/stat").buildUpon()
                .appendQueryParameter("event", event)
                .appendQueryParameter("type", typeCode)
                .appendQueryParameter("positionId", adPosition == null ? "" : adPosition.positionId)
                .appendQueryParameter("pkg", AdUnionEnv.getAppPackageName())
                .appendQueryParameter("channel", AdUnionEnv.getChannelId() == null ? "" : AdUnionEnv.getChannelId())
                .appendQueryParameter("sdkVersion", AdUnionEnv.getSdkVersion())
                .build().toString();
        StatReporter.send(url);
    }
}
