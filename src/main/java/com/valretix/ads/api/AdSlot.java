package com.valretix.ads.api;

/**
 * 广告请求参数
 */
public class AdSlot {
    private int mAdCount = 1;

    /**
     * 一次请求的广告条数
     */
    public int getAdCount() {
        return mAdCount;
    }
}
