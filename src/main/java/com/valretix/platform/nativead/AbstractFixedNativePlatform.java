/*
 * Base for self-rendered native channels. Subclasses run loadAd with mSlot, which starts as an
 * empty AdSlot rather than null. They store the result with the protected setNativeADData, so only
 * the channel itself can replace the list while anyone can read it.
 */
package com.valretix.platform.nativead;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.NativeData;
import com.valretix.commom.parse.AdData;
import com.valretix.platform.base.BasicPlatform;

import java.util.List;

/**
 * 自渲染渠道的基类：加载到的数据存在平台上，由剧场交给媒体
 */
public abstract class AbstractFixedNativePlatform extends BasicPlatform<Activity> {

    /**
     * 请求参数
     */
    protected AdSlot mSlot = new AdSlot();

    /**
     * Null until a load stores data.
     */
    private List<NativeData> mNativeADData;

    public abstract void loadAd();

    @Override
    public int getPlatformType() {
        return AdData.AD_TYPE_FIXED_NATIVE;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    protected void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }

    /**
     * 最近一次加载成功的数据
     */
    public List<NativeData> getNativeADData() {
        return mNativeADData;
    }

    protected void setNativeADData(List<NativeData> nativeADData) {
        mNativeADData = nativeADData;
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }
}
