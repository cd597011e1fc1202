package com.valretix.commom.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * @Description 设备信息工具类
 */
public class DeviceUtil {

    /**
     * The Wi-Fi interface's MAC address as lowercase "aa:bb:cc:dd:ee:ff", or "" when the system
     * hides it (Android 11 and later) or there is no wlan0.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (wlan == null) {
                return "";
            }
            byte[] address = wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            LogUtil.w("ValretixAds_DeviceUtil", "mac failed: " + e.getMessage());
            return "";
        }
    }
}
