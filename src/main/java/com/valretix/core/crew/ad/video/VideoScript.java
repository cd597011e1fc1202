/*
 * Configuration script for rewarded video: it marks its config as the video type, uses no cached
 * config when fetching config fails, and asks for no refresh.
 */
package com.valretix.core.crew.ad.video;

import com.valretix.commom.parse.AdData;
import com.valretix.core.crew.Script;

/**
 * 激励视频的配置脚本
 */
public class VideoScript extends Script {

    @Override
    protected int getADTypeOnChild() {
        return AdData.AD_TYPE_VIDEO;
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
