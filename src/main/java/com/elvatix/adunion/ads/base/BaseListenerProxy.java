/*
 * Base for callback proxies, holding a stat switch and the ad position; the no-arg constructor
 * leaves stats off.
 */
package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * 回调代理基类：统计开关和广告位
 */
public abstract class BaseListenerProxy {
    protected boolean statEnabled;
    /**
     * Null until setAdPosition is called.
     */
    protected AdPosition adPosition;

    public BaseListenerProxy() {
        this(false);
    }

    public BaseListenerProxy(boolean enableStat) {
        statEnabled = enableStat;
    }

    public void setAdPosition(AdPosition adPosition) {
        this.adPosition = adPosition;
    }
}
