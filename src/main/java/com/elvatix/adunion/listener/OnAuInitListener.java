/*
 * Receives the outcome of AdUnionSDK.init; onFailed gets an AdErrors-built message.
 */
package com.elvatix.adunion.listener;

/**
 * 初始化结果：onSucceed 或 onFailed，只回调一次
 */
public interface OnAuInitListener {

    void onSucceed();

    void onFailed(String msg);
}
