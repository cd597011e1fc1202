/*
 * Runs work on the Android main thread through one Handler bound to the main Looper, made when the
 * class loads; post always queues, while runOnUiThread may run the work inline.
 */
package com.valretix.core.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程调度
 */
public class MainThreadScheduler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // myLooper is null on a thread without a looper, which counts as not main, so the work is
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }
}
