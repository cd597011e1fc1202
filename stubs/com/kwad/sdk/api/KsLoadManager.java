/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import java.util.List;

/** Makes ad requests; obtained from {@link KsAdSDK#getLoadManager()}. */
public interface KsLoadManager {

    /**
     * Requests a rewarded video. The answer comes later on the main thread: a position id above 0
     * fills one ad ({@link RewardVideoAdListener#onRewardVideoAdLoad}); any other id gets
     * {@link RewardVideoAdListener#onError}.
     */
    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);

    /**
     * Requests a splash ad, answered like {@link #loadRewardVideoAd}: one ad
     * ({@link SplashScreenAdListener#onSplashScreenAdLoad}) or {@link SplashScreenAdListener#onError}.
     */
    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    /**
     * Requests self-render ads: a position id above 0 fills the scene's number of ads
     * ({@link NativeAdListener#onNativeAdLoad}), each made from the position id; any other id gets
     * {@link NativeAdListener#onError}.
     */
    void loadNativeAd(KsScene scene, NativeAdListener listener);

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    /**
     * Requests template feed ads. The answer comes later on the main thread: a position id above 0
     * fills the scene's ad count ({@link FeedAdListener#onFeedAdLoad}); any other id gets
     * {@link FeedAdListener#onError}.
     */
    void loadFeedAd(KsScene scene, FeedAdListener listener);

    interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }
}
