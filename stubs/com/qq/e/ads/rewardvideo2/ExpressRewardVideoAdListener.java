// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.rewardvideo2;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/** Callbacks of {@link ExpressRewardVideoAD}, all delivered on the main thread. */
public interface ExpressRewardVideoAdListener {
    void onAdLoaded();

    void onVideoCached();

    void onShow();

    void onExpose();

    void onReward(Map<String, Object> adInfo);

    void onClick();

    void onVideoComplete();

    void onClose();

    void onError(AdError adError);
}
