/*
 * Classifies the active connection as Wi-Fi, mobile, other or none through ConnectivityManager,
 * and isConnected reduces that to a boolean, so both share the same null and connected checks.
 */
package com.valretix.commom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @Description 网络状态工具类
 */
public class NetworkUtil {

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * Type of the active connection. Needs ACCESS_NETWORK_STATE.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing active network and one that is not yet connected both give NETWORK_NO, so
        // isConnected returns false for either.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_MOBILE;
        }
        // Connected, but neither Wi-Fi nor mobile, such as Ethernet.
        return NetworkType.NETWORK_UNKNOWN;
    }

    /**
     * Whether any network is connected. Needs ACCESS_NETWORK_STATE.
     */
    public static boolean isConnected(Context context) {
        return getNetworkType(context) != NetworkType.NETWORK_NO;
    }
}
