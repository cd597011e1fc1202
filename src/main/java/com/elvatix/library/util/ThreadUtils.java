package com.elvatix.library.util;

import com.valretix.core.helper.MainThreadScheduler;

/**
 * 主线程工具
 */
public class ThreadUtils {
    /**
     * Runs at once on the main thread, else posts to the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        MainThreadScheduler.runOnUiThread(runnable);
    }
}
