/*
 * Gates all logging behind a static debug flag and writes through android.util.Log, splitting long
 * messages into 4000-character pieces. The static initializer runs once, on first use of the
 * class. It turns on debug logging and a developer flag in the config when marker files exist in
 * the external storage root, and any failure there is only logged. The one-argument overloads use
 * the fixed tag.
 */
package com.valretix.commom.utils;

import android.os.Environment;
import android.util.Log;

import com.valretix.commom.config.ValretixAdsConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * @Description SDK的日志类
 */
public class LogUtil {
    private static final String TAG = "ValreTixAdSDK";

    /**
     * Starts false; only the marker file or setDebug turns it on. While it is off, every logging
     * method returns without printing.
     */
    private static boolean sIsDebug;

    static {
        sIsDebug = false;
        try {
            // Each file check has its own try block, so a failure in the first still lets the
            // second run.
            File file = new File(Environment.getExternalStorageDirectory(),
                    "mobgiaddebug.txt");
            if (file.exists()) {
                ValretixAdsConfig.DEBUG_MODE = true;
                LogUtil.setDebug(true);
            }
        } catch (Exception e) {
            Log.d("ValretixAds", "Failed to open valretix ads log.");
        }
        try {
            File file = new File(Environment.getExternalStorageDirectory(), "mobgiaddev2.txt");
            if (file.exists()) {
                ValretixAdsConfig.DEV_MODE_2 = true;
            }
        } catch (Exception e) {
            Log.d("ValretixAds", "Failed to open developer tool.");
        }
    }

    /**
     * Throws so that the class cannot be instantiated, even through reflection.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("LogUtil be instantiated");
    }

    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (sIsDebug) {
            printLevelLog(2, tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sIsDebug) {
            printLevelLog(3, tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sIsDebug) {
            printLevelLog(4, tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sIsDebug) {
            printLevelLog(5, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (sIsDebug) {
            printLevelLog(1, tag, msg);
        }
    }

    /**
     * Renders the full trace, including causes, into a string by printing through a PrintWriter
     * over a StringWriter.
     */
    public static String getStackTrace(Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        return result.toString();
    }

    /**
     * 打印指定等级的日志，超过4000字符时分段打印
     *
     * @param logLevel 日志等级
     * @param tag      Tag标签
     * @param msg      日志信息
     */
    private static void printLevelLog(int logLevel, String tag, String msg) {
        // Example: a 9000-character message prints as tag[1] with characters 0 to 3999, tag[2]
        // with 4000 to 7999, and tag[3] with the last 1000. A message of exactly 4000 characters
        // prints once under the plain tag.
        if (msg.length() > 4000) {

            int index = 1;
            for (int i = 0; i < msg.length(); i = i + 4000) {
                // Only the last piece can be shorter, so it takes the rest of the string.
                if (i + 4000 < msg.length()) {
                    printLog(logLevel, tag + "[" + index++ + "]", msg.substring(i, i + 4000));
                } else {
                    printLog(logLevel, tag + "[" + index++ + "]", msg.substring(i));
                }
            }
        } else {
            printLog(logLevel, tag, msg);
        }
    }

    /**
     * 打印指定等级的日志
     *
     * @param logLevel 日志等级（1 verbose，2 info，3 debug，4 warn，5 error）
     * @param tag      Tag标签
     * @param msg      日志信息
     */
    private static void printLog(int logLevel, String tag, String msg) {
        // A level outside 1 to 5 prints nothing.
        switch (logLevel) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.i(tag, msg);
                break;
            case 3:
                Log.d(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
        }
    }
}
