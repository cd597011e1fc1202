/*
 * Exposes three @JavascriptInterface methods to a WebView page. Each one posts a Runnable to a
 * main-looper Handler, and the Runnable calls the matching AdxJavaScriptListener method. The
 * listener is fixed at construction and is called directly, so it must not be null.
 */
package com.valretix.adx.view;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.valretix.adx.listener.AdxJavaScriptListener;

/**
 * 落地页的脚本桥：页面调用 onAdClose()/onVideoReplay()/onDownloadClick()。WebView 在它自己的线程上
 * 调用这些方法，事件转到主线程交给监听
 */
public class AdxJavaScriptInterface {
    /**
     * Bound to the main looper; posts made from one thread run in the order they were made, so
     * events keep the page's order.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AdxJavaScriptListener mListener;

    public AdxJavaScriptInterface(AdxJavaScriptListener listener) {
        mListener = listener;
    }

    /**
     * On API 17 and later, only methods carrying this annotation can be called from page scripts.
     */
    @JavascriptInterface
    public void onAdClose() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdClose();
            }
        });
    }

    @JavascriptInterface
    public void onVideoReplay() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onVideoReplay();
            }
        });
    }

    @JavascriptInterface
    public void onDownloadClick() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onDownloadClick();
            }
        });
    }
}
