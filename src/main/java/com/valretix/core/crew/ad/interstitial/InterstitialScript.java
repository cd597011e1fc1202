/*
 * Configuration script for interstitial ads: it marks its config as the interstitial type, uses no
 * cached config when fetching config fails, and asks for no refresh.
 */
package com.valretix.core.crew.ad.interstitial;

import com.valretix.commom.parse.AdData;
import com.valretix.core.crew.Script;

/**
 * 插屏的配置脚本
 */
public class InterstitialScript extends Script {

    @Override
    protected int getADTypeOnChild() {
        return AdData.AD_TYPE_INTERSTITIAL;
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
