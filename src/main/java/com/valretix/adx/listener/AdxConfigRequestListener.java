/*
 * Reports how a configuration request ends: a block id on success, or an error code and message.
 */
package com.valretix.adx.listener;

/**
 * 交易所配置请求的结果
 */
public interface AdxConfigRequestListener {

    void onFinished(String ourBlockId);

    void onError(int code, String msg);
}
