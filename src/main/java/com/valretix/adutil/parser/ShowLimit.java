/*
 * Holds one id's impression count for a given day. The id is fixed, while the day and count can be
 * changed, so one object can be moved to a new day or counted up.
 */
package com.valretix.adutil.parser;

/**
 * 一个广告位（或第三方广告位标记）当天的展示次数
 */
public class ShowLimit {
    private final String mId;
    private String mDay;
    private int mImpression;

    public ShowLimit(String id, String day, int impression) {
        mId = id;
        mDay = day;
        mImpression = impression;
    }

    public String getId() {
        return mId;
    }

    public String getDay() {
        return mDay;
    }

    public int getImpression() {
        return mImpression;
    }

    public void setDay(String day) {
        mDay = day;
    }

    public void setImpression(int impression) {
        mImpression = impression;
    }
}
