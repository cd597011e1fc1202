package com.valretix.core.crew.ad.interstitial;

import com.valretix.core.crew.Script;

/**
 * 插屏的配置脚本
 */
public class InterstitialScript extends Script {

    @Override
    protected int setADType() {
        return 2;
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
