package com.valretix.core;

import android.content.Context;

/**
 * SDK 启动时设置的全局属性
 */
public class ClientProperties {
    public static Context sApplicationContext;
    public static String sAppKey = "";
    public static boolean isDebug = false;
}
