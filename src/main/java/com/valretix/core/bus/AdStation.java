/*
 * Receives every event posted on the bus, with or without a platform.
 */
package com.valretix.core.bus;

/**
 * 总线上的站点：每个事件都会到达
 */
public interface AdStation {

    void onArrival(AdEvent event);
}
