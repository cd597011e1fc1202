/*
 * Base for rewarded-video channels. It fixes the ad type and gives subclasses two helpers: one
 * sends the reward result as event 32, the other sends a show failure followed by event 8193.
 */
package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.base.BasicPlatform;

/**
 * 激励视频渠道的基类
 */
public abstract class BaseVideoPlatform extends BasicPlatform<Activity> {

    /**
     * 本次展示是否可以发放奖励
     */
    protected boolean isReward = false;

    public abstract void preload();

    public abstract void show();

    @Override
    public int getPlatformType() {
        return AdData.AD_TYPE_VIDEO;
    }

    /**
     * 回调奖励结果
     */
    protected void callReward(boolean isReward) {
        callAdEvent(32, isReward);
    }

    /**
     * 回调播放失败，并释放平台以便重新加载
     */
    protected void callShowFailedAndUnlock(int errCode, String errMsg) {
        callShowFailedEvent(errCode, errMsg);
        callAdEvent(8193);
    }
}
