/*
 * Video ad callbacks from load through playback to reward, keyed by block id; onVideoStarted also
 * names the platform, onReward passes an isReward flag, and onUnlockPlatform takes only a status.
 */
package com.valretix.listener;

import com.valretix.ValretixAdsError;

/**
 * 视频广告的事件
 */
public interface VideoEventListener {

    void onAdLoaded(String ourBlockId);

    void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String msg);

    void onVideoStarted(String ourBlockId, String platform);

    void onVideoClicked(String ourBlockId);

    void onVideoFinished(String ourBlockId);

    void onReward(String ourBlockId, boolean isReward);

    void onPlayFailed(String ourBlockId);

    void onUnlockPlatform(int status);
}
