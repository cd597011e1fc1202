/*
 * Plugs the ad SDK into the shared SDK manager base: realInit initializes it with the inherited
 * context and reports success right away, with no failure path, and no controller object is
 * exposed.
 */
package com.valretix.room.gdt.platform.thirdparty;

import com.valretix.core.check.IChecker;
import com.valretix.core.tsdk.BasePlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.room.gdt.check.GDTChecker;
import com.qq.e.comm.managers.GDTADManager;

public class GDTSDKManager extends BasePlatformSDKManager {

    @Override
    protected void realInit(String appKey, InitCallback callback) {
        GDTADManager.getInstance().initWith(mContext, appKey);
        callback.onSuccess();
    }

    @Override
    protected IChecker getChecker() {
        return new GDTChecker();
    }

    @Override
    public Object getSDKController() {
        return null;
    }
}
