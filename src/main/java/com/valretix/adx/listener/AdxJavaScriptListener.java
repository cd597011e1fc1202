/*
 * Receives the page's close, replay and download events, which AdxJavaScriptInterface delivers on
 * the main thread.
 */
package com.valretix.adx.listener;

/**
 * 落地页脚本发出的事件
 */
public interface AdxJavaScriptListener {

    void onAdClose();

    void onVideoReplay();

    void onDownloadClick();
}
