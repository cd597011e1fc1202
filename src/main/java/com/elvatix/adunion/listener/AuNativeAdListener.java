package com.elvatix.adunion.listener;

import android.view.View;

/**
 * 原生广告回调
 */
public interface AuNativeAdListener {

    /**
     * @param view the rendered ad, at the requested size, ready to add to a layout
     */
    void onNativeAdLoaded(View view);

    void onNativeAdError(String msg);

    void onNativeAdExposure();

    void onNativeAdClicked();

    void onNativeAdClosed();
}
