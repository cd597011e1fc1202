/*
 * Callbacks an exchange banner uses to report loading, showing, clicks, closing and errors with
 * codes.
 */
package com.valretix.adx.api.banner;

/**
 * 交易平台 Banner 的回调
 */
public interface BannerAdListener {

    void onAdLoaded();

    void onAdLoadFailed(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdError(int code, String msg);
}
