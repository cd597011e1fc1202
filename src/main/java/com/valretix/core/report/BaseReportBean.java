/*
 * Holds one report event of the theater's own: the event type and ad type are fixed at
 * construction, and the block id, ss type and extra info are set through chained setters that
 * return this.
 */
package com.valretix.core.report;

/**
 * 剧场自己上报的事件（不经过平台）
 */
public class BaseReportBean {
    private final String mEventType;
    private final int mPlatformType;
    /**
     * Null until setOurBlockId is called; mExtraInfo is likewise null by default.
     */
    private String mOurBlockId;
    /**
     * Stays 2 unless setSsType is called.
     */
    private int mSsType = 2;
    private Object mExtraInfo;

    public BaseReportBean(String eventType, int adType) {
        mEventType = eventType;
        mPlatformType = adType;
    }

    public BaseReportBean setOurBlockId(String ourBlockId) {
        mOurBlockId = ourBlockId;
        return this;
    }

    public BaseReportBean setSsType(int ssType) {
        mSsType = ssType;
        return this;
    }

    public BaseReportBean setExtraInfo(Object extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    public String getReportEventType() {
        return mEventType;
    }

    public String getOurBlockId() {
        return mOurBlockId;
    }

    public int getPlatformType() {
        return mPlatformType;
    }

    public int getSsType() {
        return mSsType;
    }

    public Object getExtraInfo() {
        return mExtraInfo;
    }
}
