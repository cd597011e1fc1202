/*
 * Events of an exchange video ad, from the load result through show, reward, click and close, plus
 * playback failure; each names the activity and block.
 */
package com.valretix.adx.listener;

import android.app.Activity;

import com.valretix.ValretixAdsError;

/**
 * 交易所视频广告的事件
 */
public interface AdxAdListener {

    void onAdLoaded(Activity activity, String blockId);

    void onAdFailed(Activity activity, String blockId, ValretixAdsError error);

    void onAdShow(Activity activity, String blockId);

    void onAdReward(Activity activity, String blockId);

    void onAdClick(Activity activity, String blockId);

    void onAdClose(Activity activity, String blockId);

    void onPlayFailed(Activity activity, String blockId);
}
