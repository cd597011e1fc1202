/*
 * Initializes the ad SDK manager with an application context and app key at most once per process,
 * using a double-checked flag so later calls do nothing.
 */
package com.valretix.room.gdt.platform.thirdparty;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

public class GDTManager {
    private static boolean isInit;

    private GDTManager() {
    }

    public static void init(Context applicationContext, String appKey) {
        if(!isInit) {
            synchronized (GDTManager.class) {
                if(!isInit) {
                    GDTADManager.getInstance().initWith(applicationContext, appKey);
                    isInit = true;
                }
            }
        }
    }

}
