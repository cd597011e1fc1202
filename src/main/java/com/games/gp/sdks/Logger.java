/*
 * Writes info and error logs under the tag "GameAd", printing a null message as "null".
 */
package com.games.gp.sdks;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    private static final String TAG = "GameAd";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
