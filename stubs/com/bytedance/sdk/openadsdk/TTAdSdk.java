// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** SDK entry point: init once, then the ad manager. */
public class TTAdSdk {
    private static volatile TTAdManager sAdManager;

    private TTAdSdk() {
    }

    /** Starts the SDK; true when the config carries a non-empty app id (a later call changes nothing). */
    public static synchronized boolean init(Context context, TTAdConfig config) {
        if (sAdManager == null && config != null && !TextUtils.isEmpty(config.getAppId())) {
            sAdManager = new TTAdManager();
        }
        return sAdManager != null;
    }

    /** The ad manager, or null before a successful {@link #init}. */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    /** Runs the callback later on the main thread, as the SDK delivers all its callbacks. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
