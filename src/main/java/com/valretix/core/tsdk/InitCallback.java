package com.valretix.core.tsdk;

/**
 * 第三方 SDK 初始化结果
 */
public interface InitCallback {

    void onSuccess();

    void onError(int code, String msg);
}
