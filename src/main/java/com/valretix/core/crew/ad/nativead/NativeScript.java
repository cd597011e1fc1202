/*
 * Configuration script for native ads: it marks its config as the fixed native type, uses no
 * cached config when fetching config fails, and asks for no refresh.
 */
package com.valretix.core.crew.ad.nativead;

import com.valretix.commom.parse.AdData;
import com.valretix.core.crew.Script;

/**
 * 自渲染广告的配置脚本
 */
public class NativeScript extends Script {

    @Override
    protected int getADTypeOnChild() {
        return AdData.AD_TYPE_FIXED_NATIVE;
    }

    @Override
    protected boolean useCacheOnGetConfigFailed() {
        return false;
    }

    @Override
    protected boolean isNeedRefreshOnChild() {
        return false;
    }
}
