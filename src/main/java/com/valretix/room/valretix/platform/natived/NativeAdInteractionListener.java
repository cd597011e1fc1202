/*
 * Three callbacks a bound ad fires: show, click, and error with code and message.
 */
package com.valretix.room.valretix.platform.natived;

/**
 * 交易所原生广告绑定到视图后的展示、点击和出错
 */
public interface NativeAdInteractionListener {

    void onAdShow();

    void onAdClick();

    void onAdError(int errCode, String errMsg);
}
