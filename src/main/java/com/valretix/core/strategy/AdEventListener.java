/*
 * Single-method listener that receives AdEvent objects through onEvent.
 */
package com.valretix.core.strategy;

/**
 * 广告数据自身事件的监听
 */
public interface AdEventListener {

    void onEvent(AdEvent event);
}
