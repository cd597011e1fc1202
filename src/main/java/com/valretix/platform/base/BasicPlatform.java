/*
 * Base for ad channel adapters. init stores the channel's keys and block ids, then derives its
 * names and the show-limit key. The check methods gate initialisation and preloading, and
 * initThirdPartySDK starts the channel SDK through a manager the subclass supplies. Subclasses
 * raise events through the helper methods, which wrap each one in an AdEvent and hand it to AdBus;
 * report sends its event straight to ReportStation instead. The Context is held weakly, so
 * setContext must run before getContext, and the Context may be gone later. The activity lifecycle
 * hooks are empty defaults for subclasses to override.
 */
package com.valretix.platform.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bus.AdBus;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.bus.station.ReportStation;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.core.lifecycle.ActivityLifeCycleListener;
import com.valretix.core.lifecycle.LifecycleManager;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.core.tsdk.InitCallback;

import java.lang.ref.WeakReference;

/**
 * 所有渠道的基类
 */
public abstract class BasicPlatform<MContext extends Context> extends ReportPlatform implements ActivityLifeCycleListener {

    /**
     * Tag uses the runtime subclass name, so each channel logs under its own "ValretixAds_" prefixed
     * tag.
     */
    private String TAG = "ValretixAds_" + getClass().getSimpleName();

    /**
     * 渠道 appKey
     */
    protected String mAppKey = "";

    /**
     * 渠道 appSecret
     */
    protected String mAppSecret = "";

    /**
     * 媒体方广告位ID
     */
    protected String mMediaBlockId = "";

    /**
     * 渠道方广告位
     */
    protected String mThirdPartyBlockId = "";

    /**
     * 渠道名称
     */
    protected String mName = "";

    /**
     * The text of mName before its first underscore, set in init; for example "GDT_2" gives "GDT",
     * and a name with no underscore is kept whole.
     */
    protected String mPureName = "";

    /**
     * mName with mLevel appended when mLevel is above 0, so "GDT" at level 3 gives "GDT3"; this
     * value feeds mUniqueKey.
     */
    protected String mLevelName = "";

    protected String mVersion = "";
    protected String verion = "";

    /**
     * 本条策略的唯一key
     */
    protected String mUniqueKey = "";

    /**
     * 渠道在分层策略中的级别
     */
    protected int mLevel;

    /**
     * 是否优先级 也就是是否分层
     */
    protected boolean isPriority;

    /**
     * 优先级+分层是否共享计数
     */
    protected boolean isShare;

    /**
     * Wall-clock milliseconds stored by resetRequestTime; stays 0 until that method is called.
     */
    protected long mRequestTime;

    /**
     * 是不是底层直投渠道
     */
    protected boolean isDSP = false;

    protected Object mExtraInfo = null;

    /**
     * 状态码
     */
    protected int mStatusCode = 0;

    /**
     * 渠道初始化管理类
     */
    protected volatile IPlatformSDKManager mSDKManager = null;

    protected boolean isCallShow = false;

    /**
     * Must run before the getters and checks are used, since it fills the keys, names and
     * mUniqueKey that they return or test. getThirdPartyName must not return null, because split
     * is called on its result.
     */
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId,
                        int strategyLevel, boolean isPriority, boolean isShare) {
        mAppKey = appKey;
        mAppSecret = appSecret;
        mMediaBlockId = mediaBlockId;
        mThirdPartyBlockId = thirdPartyBlockId;
        mName = getThirdPartyName();
        // An empty name still splits into one element, so strings[0] exists and mPureName becomes
        // empty.
        String[] strings = mName.split("_");
        mPureName = strings[0];
        mLevel = strategyLevel;
        mLevelName = mLevel > 0 ? mName + mLevel : mName;
        mVersion = getPlatformVersion();
        this.isPriority = isPriority;
        this.isShare = isShare;

        // Without sharing, the key also includes the media block id, so each media slot is counted
        // on its own. With sharing, platforms that have the same level name and third-party block
        // id end up with the same key.
        if (!isShare) {
            mUniqueKey = ShowLimitHelper.getKey(isPriority, mLevelName, mMediaBlockId, mThirdPartyBlockId);
        } else {
            // 共享计数的 不带 mediaBlockId
            mUniqueKey = ShowLimitHelper.getKey(isPriority, mLevelName, mThirdPartyBlockId);
        }

    }

    @Override
    public boolean checkBeforePreload() {
        // The context check comes first, so a missing activity reports 4004 even when the block id
        // is also empty. Each failure returns false at once, while its failure event reaches the
        // bus about 100 ms later through callPreloadFailedEvent.
        if (!isContextValid()) {
            Log.d(TAG, "checkBeforePreload: Activity is null of destroy");
            callPreloadFailedEvent(4004,
                    "Activity is null of destroy");
            return false;
        }

        if (TextUtils.isEmpty(mThirdPartyBlockId)) {
            Log.d(TAG, "checkBeforePreload: ad block id is invalid, recheck it or contact to us and tell you media block id");
            callPreloadFailedEvent(4017,
                    "platform block id is null");
            return false;
        }

        return true;
    }

    /**
     * 当前渠道版本是否支持
     */
    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * SDK是否集成，也指是否app依赖了该渠道
     */
    @Override
    public boolean isSDKInclude() {
        return true;
    }

    public void setCallShow(boolean isCallShow) {
        this.isCallShow = isCallShow;
    }

    /**
     * 初始化前检测
     */
    @Override
    public boolean checkBeforeInit() {
        // Only the app key is tested; an empty app secret still passes.
        if (TextUtils.isEmpty(mAppKey)) {
            LogUtil.d(TAG, "checkBeforeInit: app key is null");
            return false;
        }
        return true;
    }

    /**
     * 获得媒体方的adspotid
     */
    @Override
    public String getMediaBlockId() {
        return mMediaBlockId;
    }

    /**
     * 获得渠道方的cid
     */
    @Override
    public String getThirdPartyBlockId() {
        return mThirdPartyBlockId;
    }

    /**
     * 获取策略实体约定的唯一标识
     */
    @Override
    public String getUniqueId() {
        return mUniqueKey;
    }

    @Override
    public int getThirdPartyLevel() {
        return mLevel;
    }


    /**
     * 是否底层直投的渠道
     */
    public boolean isDSP() {
        return isDSP;
    }

    /**
     * 获取额外信息
     */
    public Object getExtraInfo() {
        return mExtraInfo;
    }


    /**
     * 初始化第三方SDK
     *
     * @param initCallback 初始化回调
     */
    @Override
    public void initThirdPartySDK(InitCallback initCallback) {
        // The manager is created on first use and cached, so later calls reuse it.
        if (mSDKManager == null) {
            mSDKManager = getPlatformSDKManager();
        }
        // A platform without a manager (the exchange's template adapters) has no SDK to start.
        if (mSDKManager == null) {
            // In this case the callback fires synchronously on the calling thread.
            initCallback.onSuccess();
            return;
        }
        // The SDK is started with the application context from ClientProperties, not with the
        // weakly held context.
        mSDKManager.init(ClientProperties.sApplicationContext, mAppKey, mAppSecret, initCallback);
    }

    /**
     * 释放资源
     */
    @Override
    public void destroy() {

    }

    public String getPureName() {
        return mPureName;
    }

    public String getName() {
        return mName;
    }


    public String getLevelName() {
        return mLevelName;
    }

    /**
     * 更新媒体方广告位ID
     *
     * @param adspotId
     */
    public void setCurMediaBlockId(String adspotId) {
        mMediaBlockId = adspotId;
    }

    /**
     * getPlatformType的Name
     */
    @Override
    public String getPlatformTypeName() {
        // Any type not listed here maps to an empty string.
        int type = getPlatformType();
        switch (type) {
            case AdData.AD_TYPE_VIDEO:
                return "video";
            case AdData.AD_TYPE_INTERSTITIAL:
                return "interstitial";
            case AdData.AD_TYPE_SPLASH:
                return "splash";
            case AdData.AD_TYPE_NATIVE:
                return "native";
            case AdData.AD_TYPE_BANNER:
                return "banner";
            case AdData.AD_TYPE_FEED_AD:
                return "feed";
            case AdData.AD_TYPE_EXPRESS_NATIVE:
                return "express";
            default:
                return "";
        }
    }

    /**
     * 广播回调事件
     *
     * @param adEventType 事件
     */
    public void callEventToPlatform(int adEventType, int errCode, String errMsg, Object obj) {
        // Every event helper builds an AdEvent with this platform as its source and routes it to
        // AdBus through realCallEvent on the caller's thread. callPreloadFailedEvent is the one
        // exception.
        AdEvent adEvent = AdEvent.obtain(this, adEventType)
                .setCode(errCode)
                .setMsg(errMsg)
                .setParams(obj);
        realCallEvent(adEvent);
    }

    /**
     * 广播回调事件
     *
     * @param adEventType 事件
     */
    public void callEventToPlatform(int adEventType, Object obj) {
        AdEvent adEvent = AdEvent.obtain(this, adEventType)
                .setParams(obj);
        realCallEvent(adEvent);
    }

    /**
     * 广播回调事件
     *
     * @param adEventType 事件
     */
    protected void callAdEvent(int adEventType) {
        AdEvent adEvent = AdEvent.obtain(this, adEventType);
        realCallEvent(adEvent);
    }

    protected void callAdEvent(int adEventType, Object obj) {
        AdEvent adEvent = AdEvent.obtain(this, adEventType);
        adEvent.setParams(obj);
        realCallEvent(adEvent);
    }

    /**
     * 广播回调事件
     *
     * @param adEventType 事件
     */
    protected void callAdEvent(int adEventType, int errCode, String errMsg) {
        AdEvent adEvent = AdEvent.obtain(this, adEventType)
                .setCode(errCode)
                .setMsg(errMsg);
        realCallEvent(adEvent);
    }

    /**
     * 回调加载失败事件
     */
    protected void callLoadFailedEvent(final int errCode, final String errMsg) {

        AdEvent adEvent = AdEvent.obtain(this, 4098)
                .setCode(errCode)
                .setMsg(errMsg);
        realCallEvent(adEvent);
    }

    /**
     * 回调预加载失败事件
     */
    protected void callPreloadFailedEvent(final int errCode, final String errMsg) {
        // The event is posted to the main thread with a 100 ms delay, so it arrives after the
        // caller has already received the false return.
        MainThreadScheduler.post(new Runnable() {
            @Override
            public void run() {
                AdEvent adEvent = AdEvent.obtain(BasicPlatform.this, 4097)
                        .setCode(errCode)
                        .setMsg(errMsg);
                realCallEvent(adEvent);
            }
        }, 100L);
    }

    /**
     * 回调播放失败事件
     */
    protected void callShowFailedEvent(final int errCode, final String errMsg) {
        // Shorthand that passes null params.
        callShowFailedEvent(errCode, errMsg, null);
    }

    /**
     * 回调播放失败事件
     */
    protected void callShowFailedEvent(final int errCode, final String errMsg, final Object object) {
        AdEvent adEvent = AdEvent.obtain(this, 4099)
                .setCode(errCode)
                .setMsg(errMsg)
                .setParams(object);
        realCallEvent(adEvent);
    }

    /**
     * 渠道上报
     *
     * @param adEventType 上报类型
     */
    public void report(int adEventType) {
        // Goes straight to ReportStation rather than through AdBus.
        AdEvent adEvent = AdEvent.obtain(this, adEventType);
        ReportStation.getInstance().report(adEvent);
    }

    private void realCallEvent(AdEvent adEvent) {
        AdBus.getInstance().onEvent(adEvent);
    }


    ///////////////////////////////////////////////////////////////////////////
    ///////// Context
    ///////////////////////////////////////////////////////////////////////////
    private WeakReference<MContext> mContext;

    /**
     * 设置 Context
     */
    public void setContext(MContext context) {
        // The old reference is cleared before it is replaced; the WeakReference never keeps the
        // Context alive.
        if (mContext != null) {
            mContext.clear();
        }
        mContext = new WeakReference<>(context);
    }

    /**
     * 获取 Context
     */
    public MContext getContext() {
        // setContext must be called first, because mContext is null until then; the result is null
        // once the Context has been garbage collected.
        return mContext.get();
    }

    /**
     * Context 对象是否有效
     */
    protected boolean isContextValid() {
        // False both before setContext and after the referent has been collected.
        return mContext != null && mContext.get() != null;
    }


    /**
     * Empty hooks for subclasses to override. watchActivity and unWatchActivity add and remove
     * this platform with LifecycleManager for a given activity.
     */
    @Override
    public void afterActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void afterActivityStart(Activity activity) {

    }

    @Override
    public void afterActivityResumed(Activity activity) {

    }

    @Override
    public void afterActivityPaused(Activity activity) {

    }

    @Override
    public void afterActivityStopped(Activity activity) {

    }

    @Override
    public void whenActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void afterActivityDestroyed(Activity activity) {

    }



    /**
     * 重置请求时间
     */
    public void resetRequestTime() {
        this.mRequestTime = System.currentTimeMillis();
    }

    /**
     * 返回请求时间
     */
    public long getRequestTime() {
        return mRequestTime;
    }

    /**
     * 注册 Activity 生命周期回调
     */
    protected void watchActivity(Activity activity) {
        LifecycleManager.getInstance().register(this, activity);
    }

    /**
     * 销毁 Activity 生命周期回调
     */
    protected void unWatchActivity(Activity activity) {
        LifecycleManager.getInstance().unRegister(this, activity);
    }

}
