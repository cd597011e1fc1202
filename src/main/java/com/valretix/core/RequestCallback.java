package com.valretix.core;

/**
 * 一次请求（如渠道 SDK 初始化）的结果
 */
public interface RequestCallback {

    void onComplete();

    void onError(int code, String msg);
}
