/*
 * Holds one platform's entry in a pool: its current state object, advertiser config, platform
 * instance, ad type, media block ID, theater, load start time and retry and blocking counters.
 * setAdvertisers copies the config's request number and limit time into maxRetryCount and
 * blockingTime. isOutOfRetry compares those values with retry, and canReleaseBlocking compares
 * them with startBlockingTime, both relying on callers to set the counters. Owners sort by
 * advertiser priority, lower values first.
 */
package com.valretix.core.crew.pool;

import com.valretix.core.crew.Theater;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.pool.state.IPlatformState;
import com.valretix.platform.base.BasicPlatform;

/**
 * @Description: 平台状态holder
 */
public class PlatformOwner<D, Platform extends BasicPlatform> implements Comparable<PlatformOwner>  {
    /**
     * 平台优先级 最小优先级
     */
    public static final int NORMAL_PLATFORM_STUB_PRIORITY = 10000;
    /**
     * 当前平台在状态池中的 uniqueKey
     */
    private String mUniqueKey = "";
    /**
     * 当前 状态
     */
    private IPlatformState mState;
    /**
     * 当前平台 详细信息
     */
    private Advertisers mAdvertisers;
    /**
     * 当前平台封装
     */
    private Platform platform;
    /**
     * 广告类型
     */
    private int adType;
    /**
     * 媒体广告位ID
     */
    private String mMediaBlockId;
    /**
     * 切换的theater
     */
    private Theater mTheater;

    /**
     * Advertisers and platform stay null until their setters run, yet compareTo, isOutOfRetry's
     * inputs and preload depend on them, so those setters must be called before use.
     */
    public PlatformOwner(IPlatformState state, Theater theater) {
        this.mState = state;
        this.mTheater = theater;
    }

    /**
     * 广告位生命周期
     */
    private int lifecycleState = 0;

    /**
     * 用户配置的 广告位超过展示次数之后, 进入缓存, 当缓存等于 0 时, 则不允许再展示此广告位
     */
    private int outBlockShowLimitNum;

    public void preload() {
        // Hands this whole owner to the theater, so mTheater must be non-null.
        mTheater.preload(this);
    }

    // region 加载相关
    /**
     * 给每个平台标记了 开始loading的时间 用作loading超时实现
     */
    private long startLoadingTime;

    public long getStartLoadingTime() {
        return startLoadingTime;
    }

    public void setStartLoadingTime(long startLoadingTime) {
        this.startLoadingTime = startLoadingTime;
    }

    // endregion

    // # region 请求次数及限制时间相关
    /**
     * 请求次数
     */
    private int retry = 0;
    /**
     * 最大请求次数
     */
    public int maxRetryCount = 0;
    /**
     * 请求的时间间隔
     */
    public long blockingTime = 0;
    /**
     * 限制时间的开始时间
     */
    private long startBlockingTime;

    // endregion


    // region 生命周期相关

    /**
     * 获取当前状态
     * @return
     */
    public IPlatformState getState() {
        return mState;
    }

    /**
     * 获取当前状态码
     * @return 状态码
     */
    public String getStatusCode() {
        // Delegates to the current state object, so a null state throws NullPointerException.
        return mState.getStatusCode();
    }

    /**
     * 设置当前的状态
     * @param state 状态
     */
    public void setState(IPlatformState state) {
        this.mState = state;
    }
    // endregion

    // region getter setter
    public String getUniqueKey() {
        return mUniqueKey;
    }

    public void setUniqueKey(String mUniqueKey) {
        this.mUniqueKey = mUniqueKey;
    }

    public Advertisers getAdvertisers() {
        return mAdvertisers;
    }

    public void setAdvertisers(Advertisers advertisers) {
        this.mAdvertisers = advertisers;
        // The retry limit and blocking window come only from here; advertisers must be non-null
        // because its getters are called.
        maxRetryCount = advertisers.getReqNumber();
        blockingTime = advertisers.getLimitTime();
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getMediaBlockId() {
        return mMediaBlockId;
    }

    /**
     * Stores into the same field that getMediaBlockId returns.
     */
    public void setOurBlockID(String mediaBlockId) {
        this.mMediaBlockId = mediaBlockId;
    }

    public Theater getTheater() {
        return mTheater;
    }

    public void setTheater(Theater theater) {
        this.mTheater = theater;
    }

    public int getLifecycleState() {
        return lifecycleState;
    }

    public void setLifecycleState(int lifecycleState) {
        this.lifecycleState = lifecycleState;
    }

    public int getOutBlockShowLimitNum() {
        return outBlockShowLimitNum;
    }

    public void setOutBlockShowLimitNum(int outBlockShowLimitNum) {
        this.outBlockShowLimitNum = outBlockShowLimitNum;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public boolean isOutOfRetry() {
        // Both limits must be positive for a platform to run out; for example maxRetryCount 3,
        // blockingTime 60000 and retry 3 gives true, while maxRetryCount 0 or blockingTime 0
        // always gives false.
        return maxRetryCount > 0 && blockingTime > 0  && retry >= maxRetryCount;
    }

    public long getStartBlockingTime() {
        return startBlockingTime;
    }

    public void setStartBlockingTime(long startBlockingTime) {
        this.startBlockingTime = startBlockingTime;
    }

    public boolean canReleaseBlocking(long now) {
        // Strictly greater: with startBlockingTime 1000 and blockingTime 5000, now 6000 gives
        // offset 5000 and false, while 6001 gives true.
        long offset = now - startBlockingTime;
        return offset > blockingTime;
    }

    // endregion

    /**
     * 获取阻塞的时间
     * @return
     */
    public long getBlockingTimeMills() {
        // Same value as blockingTime, taken from the advertiser's limit time.
        return blockingTime;
    }

    @Override
    public int compareTo(PlatformOwner o) {
        // Ascending by priority: priority 1 against 5 gives -4, so 1 sorts first; both owners need
        // advertisers set.
        return this.getAdvertisers().getPriority() - o.getAdvertisers().getPriority();
    }
}
