package com.valretix.core.crew.ad.feed;

import com.valretix.core.crew.Script;

/**
 * 信息流广告的配置脚本
 */
public class FeedScript extends Script {

    @Override
    protected int setADType() {
        return 8;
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
