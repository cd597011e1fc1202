/*
 * Base for interstitial channels: it fixes the ad type, asks for no extra permissions, and routes
 * the no-argument status query to the per-block overload using the media block id.
 */
package com.valretix.platform.interstitial;

import android.app.Activity;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.base.BasicPlatform;

/**
 * 插屏渠道的基类
 */
public abstract class BaseInsertPlatform extends BasicPlatform<Activity> {

    public abstract void preload();

    public abstract void show();

    /**
     * 渠道的状态码
     */
    public abstract int getStatusCode(String ourBlockId);

    @Override
    public int getStatusCode() {
        return getStatusCode(mMediaBlockId);
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public int getPlatformType() {
        return AdData.AD_TYPE_INTERSTITIAL;
    }
}
