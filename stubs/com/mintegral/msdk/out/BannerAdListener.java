/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

/** Callbacks of an {@link MTGBannerView}, each on the main thread. */
public interface BannerAdListener {
    void onLoadFailed(String msg);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();

    void onLeaveApp();

    void showFullScreen();

    void closeFullScreen();

    void onCloseBanner();
}
