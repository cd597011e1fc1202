/*
 * Express config script: express native ad type, no cached config when a fetch fails, and no extra
 * refresh demanded by this subclass.
 */
package com.valretix.core.crew.ad.express;

import com.valretix.commom.parse.AdData;
import com.valretix.core.crew.Script;

/**
 * 模板广告的配置脚本
 */
public class ExpressScript extends Script {

    @Override
    protected int getADTypeOnChild() {
        return AdData.AD_TYPE_EXPRESS_NATIVE;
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
