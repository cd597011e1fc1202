// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.comm.managers;

import android.content.Context;

/** Global SDK entry point. Init succeeds for a non-empty app id. */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private volatile String appId;
    private volatile Context context;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Returns true and records the app id if it is non-empty; false otherwise (state unchanged). */
    public synchronized boolean initWith(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        this.context = context;
        this.appId = appId;
        return true;
    }
}
