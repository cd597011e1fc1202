/*
 * One template ad, seen as an interface: its view, rendering, cleanup, pattern type and
 * interaction listener.
 */
package com.valretix.ads.api;

import android.view.View;

import com.valretix.openapi.MGExpressAd;

/**
 * 一条模板广告：render() 渲染，getExpressNativeAdView() 得到媒体要添加的视图
 */
public interface ExpressNativeAdData {

    View getExpressNativeAdView();

    void render();

    void destroy();

    int getAdPatternType();

    void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback listener);
}
