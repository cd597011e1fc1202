package com.valretix.commom.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @Description 宿主应用信息工具类
 */
public class PackageUtil {

    /**
     * The application label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The host app's versionName, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
