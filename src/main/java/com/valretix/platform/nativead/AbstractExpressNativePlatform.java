/*
 * Base for template ad channels, generic in T, the ad object type of the channel's network. It
 * holds the request AdSlot and the last list of loaded ads, both set from outside or by the
 * subclass. It also exposes a settable status code.
 */
package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.commom.parse.AdData;
import com.valretix.platform.base.BasicPlatform;

import java.util.List;

/**
 * 模板广告渠道的基类：loadAd() 按 mSlot 加载，成功后 setNativeADData 并发出事件 2
 */
public abstract class AbstractExpressNativePlatform<T> extends BasicPlatform<Activity> {

    /**
     * 媒体的请求参数，加载前由剧场设置
     */
    protected AdSlot mSlot;

    /**
     * Null until the first setNativeADData call.
     */
    private List<T> mNativeADData;

    public abstract void loadAd();

    public void setAdSlot(AdSlot slot) {
        mSlot = slot;
    }

    /**
     * The theater also sets it from the list that load event 2 carries.
     */
    public void setNativeADData(List<T> nativeADData) {
        mNativeADData = nativeADData;
    }

    public List<T> getNativeADData() {
        return mNativeADData;
    }

    protected void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public int getPlatformType() {
        return AdData.AD_TYPE_EXPRESS_NATIVE;
    }
}
