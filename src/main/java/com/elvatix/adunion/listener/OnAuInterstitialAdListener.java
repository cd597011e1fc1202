/*
 * Receives interstitial events; load failures and show failures both arrive at
 * onInterstitialLoadFailed.
 */
package com.elvatix.adunion.listener;

/**
 * 插屏回调
 */
public interface OnAuInterstitialAdListener {

    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String msg);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
