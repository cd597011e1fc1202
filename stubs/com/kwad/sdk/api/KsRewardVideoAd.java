/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import android.app.Activity;

/** One loaded rewarded video. It can be shown once. */
public interface KsRewardVideoAd {

    /** True while the ad is loaded and not yet shown. */
    boolean isAdEnable();

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    /**
     * Plays the ad. The activity is used only as a context. Callbacks follow on the main thread:
     * onVideoPlayStart, onRewardVerify, onVideoPlayEnd, onPageDismiss. If the ad was already
     * shown, onVideoPlayError is called instead.
     */
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
