package com.valretix.adx.utils;

/**
 * 点击跳转的回调
 */
public interface JumpListener {

    /**
     * 内置浏览器关闭
     */
    void onBrowserClose();
}
