// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/** Callbacks of {@link RewardVideoAD}, all delivered on the main thread. */
public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> adInfo);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}
