/*
 * Plugs the Valretix platform into BasePlatformSDKManager without an external SDK: it exposes no
 * controller, reports initialization success at once, and supplies a ValretixCheck as its checker.
 */
package com.valretix.room.valretix;

import com.valretix.core.check.IChecker;
import com.valretix.core.tsdk.BasePlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.room.valretix.check.ValretixCheck;

/**
 * Valretix third party platform
 */
public class MGSDKManagerStub extends BasePlatformSDKManager {

    @Override
    public Object getSDKController() {
        return null;
    }

    @Override
    protected void realInit(String appKey, InitCallback callback) {
        callback.onSuccess();
    }

    @Override
    protected IChecker getChecker() {
        return new ValretixCheck();
    }
}
