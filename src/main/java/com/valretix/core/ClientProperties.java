/*
 * Global mutable state set at SDK startup and read statically: HeaderModule reads sAppKey and
 * sApplicationContext, and NetworkReceiver walks sActionReceiver.
 */
package com.valretix.core;

import android.content.Context;

import com.valretix.core.app.NetworkReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 启动时设置的全局属性
 */
public class ClientProperties {
    /**
     * Null until startup assigns it.
     */
    public static Context sApplicationContext;
    public static String sAppKey = "";
    public static boolean isDebug = false;
    /** 交易所各模块，按名字登记（如 "dspinterstitial"） */
    public static Map<String, Object> sdkMap = new ConcurrentHashMap<>();
    /** 网络变化时由 NetworkReceiver 通知的模块 */
    public static Map<String, NetworkReceiver.ActionReceiver> sActionReceiver = new ConcurrentHashMap<>();
}
