/*
 * Banner config script: banner ad type, no cached config when a fetch fails, and no extra refresh
 * demanded by this subclass.
 */
package com.valretix.core.crew.ad.banner;

import com.valretix.commom.parse.AdData;
import com.valretix.core.crew.Script;

/**
 * Banner 的配置脚本
 */
public class BannerScript extends Script {

    @Override
    protected int getADTypeOnChild() {
        return AdData.AD_TYPE_BANNER;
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
