/*
 * Debug logging; String.valueOf writes a null message as "null".
 */
package com.elvatix.library.util;

import android.util.Log;

/**
 * 调试日志；msg 可为 null
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
