/*
 * Receives the bus events whose platform type it was registered under.
 */
package com.valretix.core.bus;

/**
 * 按广告类型接收总线事件的剧场
 */
public interface AdEventDispatcher {

    void dispatchEvent(AdEvent event);
}
