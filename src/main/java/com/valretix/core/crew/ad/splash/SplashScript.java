/*
 * Configuration script for splash ads: it marks its config as the splash type, uses no cached
 * config when fetching config fails, and asks for no refresh.
 */
package com.valretix.core.crew.ad.splash;

import com.valretix.commom.parse.AdData;
import com.valretix.core.crew.Script;

/**
 * 开屏的配置脚本
 */
public class SplashScript extends Script {

    @Override
    protected int getADTypeOnChild() {
        return AdData.AD_TYPE_SPLASH;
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
