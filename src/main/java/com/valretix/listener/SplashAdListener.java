/*
 * Splash ad callbacks: most take the block id, onAdSkip and onTick carry millisecond times, and
 * dismissal or failure adds a code.
 */
package com.valretix.listener;

/**
 * 开屏广告的事件
 */
public interface SplashAdListener {

    void onAdsReady(String ourBlockId);

    void onAdsPresent(String ourBlockId);

    void onAdsClick(String ourBlockId);

    /**
     * @param userTime 跳过前已展示的毫秒数
     */
    void onAdSkip(long userTime);

    void onTick(long millisUntilFinished);

    void onAdsDismissed(String ourBlockId, int status);

    void onAdsFailure(String ourBlockId, int errorCode, String errorMsg);
}
