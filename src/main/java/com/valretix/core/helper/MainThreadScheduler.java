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
}
