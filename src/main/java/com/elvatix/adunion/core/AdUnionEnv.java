/*
 * Static holder for SDK-wide state: the Context given to setContext and a channel id. Both stay
 * null until set, and while the context is null getAppPackageName returns an empty string instead
 * of calling it.
 */
package com.elvatix.adunion.core;

import android.content.Context;

/**
 * 上下文context<br/>
 * 获取应用包名<br/>
 * 获取SDK版本号<br/>
 */
public class AdUnionEnv {
    private static Context context;
    private static String channelId;


    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }


    /**
     * 获取应用包名
     */
    public static String getAppPackageName() {
        return context == null ? "" : context.getPackageName();
    }


    public static String getSdkVersion() {
        return "1.3.3.1";
    }

    public static void setChannelId(String channelId) {
        AdUnionEnv.channelId = channelId;
    }

    public static String getChannelId() {
        return channelId;
    }
}
