package com.valretix.core.crew.ad.video;

import com.valretix.core.crew.Script;

/**
 * 激励视频的配置脚本
 */
public class VideoScript extends Script {

    @Override
    protected int setADType() {
        return 1;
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
