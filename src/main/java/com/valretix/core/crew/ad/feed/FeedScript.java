/*
 * Configuration script for feed ads: it marks its config as the feed ad type, uses no cached
 * config when fetching config fails, and asks for no refresh.
 */
package com.valretix.core.crew.ad.feed;

import com.valretix.commom.parse.AdData;
import com.valretix.core.crew.Script;

/**
 * 信息流广告的配置脚本
 */
public class FeedScript extends Script {

    @Override
    protected int getADTypeOnChild() {
        return AdData.AD_TYPE_FEED_AD;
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
