package com.valretix.listener;

/**
 * 开屏广告的回调
 */
public interface SplashAdListener {

    /**
     * 倒计时，剩余毫秒
     */
    void onTick(long millisUntilFinished);

    void onAdsReady(String ourBlockId);

    /**
     * @param userTime 跳过前已展示的毫秒
     */
    void onAdSkip(long userTime);

    void onAdsPresent(String ourBlockId);

    void onAdsClick(String ourBlockId);

    void onAdsDismissed(String ourBlockId, int status);

    void onAdsFailure(String ourBlockId, int errorCode, String message);
}
