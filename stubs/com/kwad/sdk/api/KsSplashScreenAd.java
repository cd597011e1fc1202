/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/** One loaded splash ad. */
public interface KsSplashScreenAd {

    /**
     * The ad's view, for the app to add to its layout. Once on screen: onAdShowStart, then after
     * 5 s onAdShowEnd; a tap on it gives onAdClicked then onAdShowEnd, its skip button
     * onSkippedAd. A second call gives onAdShowError.
     */
    View getView(Context context, SplashScreenAdInteractionListener listener);

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }
}
