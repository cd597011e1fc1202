/*
 * Treats the app as new when its first install fell on today's local calendar date, comparing day,
 * month and year.
 */
package com.valretix.commom.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Time;

/**
 * @Description 广告中常用的工具类
 */
public class AdUtils {

    /**
     * 判断是否是新用户
     * @param context 上下文
     * @return "1"为新用户,"0"为老用户
     */
    public static String isNewUser(Context context){
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            Time currentTime = new Time();
            currentTime.setToNow();
            Time installTime = new Time();
            installTime.set(info.firstInstallTime);
            if (currentTime.monthDay != installTime.monthDay
                    || currentTime.month != installTime.month
                    || currentTime.year != installTime.year) {
                // Any differing part means an older install; for example, installed on 31 January
                // and checked on 1 February gives "0".
                return "0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup falls through and reports a new user.
            e.printStackTrace();
        }
        return "1";
    }
}
