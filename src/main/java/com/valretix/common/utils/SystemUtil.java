package com.valretix.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

/**
 * @Description 设备系统信息工具类
 */
public class SystemUtil {

    /**
     * The WebView's default user agent. Reads WebView, so it is called on the main thread.
     */
    public static String getUserAgent(Context context) {
        return WebSettings.getDefaultUserAgent(context);
    }

    /**
     * {width, height} in px of the whole display, system bars included.
     */
    public static int[] getResolution(Context context) {
        DisplayMetrics dm = getRealMetrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * The SIM operator's MCC+MNC, e.g. "46000", or "" without a ready SIM.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * Same code as ContextUtil.getNetworkTypeInt: 1 Wi-Fi, 0 mobile, -1 not connected.
     */
    public static int getNetworkType(Context context) {
        return ContextUtil.getNetworkTypeInt(context);
    }

    /**
     * The device IMEI, or "" without READ_PHONE_STATE, without a phone, or on Android 10 and
     * later, which withholds it from ordinary apps.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Configuration orientation: 1 portrait, 2 landscape.
     */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Diagonal of the display in inches, from its real pixel size and dpi.
     */
    public static double getPhysicalScreenSize(Context context) {
        DisplayMetrics dm = getRealMetrics(context);
        double width = dm.widthPixels / dm.xdpi;
        double height = dm.heightPixels / dm.ydpi;
        return Math.sqrt(width * width + height * height);
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
