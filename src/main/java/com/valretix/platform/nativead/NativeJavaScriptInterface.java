/*
 * Callbacks a native template page's script fires for close, click and skip.
 */
package com.valretix.platform.nativead;

/**
 * 原生模板页面脚本发出的事件
 */
public interface NativeJavaScriptInterface {

    void onClose();

    void onClick();

    void onSkip(long userTime);
}
