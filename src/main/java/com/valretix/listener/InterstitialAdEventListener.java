/*
 * Callbacks for interstitial and native ad events, each keyed by the ad block id; only onAdShow
 * also names the platform.
 */
package com.valretix.listener;

import com.valretix.ValretixAdsError;

/**
 * 插屏（及原生）广告的事件
 */
public interface InterstitialAdEventListener {

    void onAdShow(String ourBlockId, String platform);

    void onAdClick(String ourBlockId);

    void onAdClose(String ourBlockId);

    void onAdFailed(String ourBlockId, ValretixAdsError error, String msg);

    /**
     * 广告素材已缓存，可以展示
     */
    void onCacheReady(String ourBlockId);
}
