/*
 * Unloaded state, status "unload", which nextToLoad picks from; it reacts to no event.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformState;

/**
 * @Description: 平台的未加载状态，等待缓存池发起加载
 */
public class PlatformUnloadState extends PlatformState {

    @Override
    public String getStatusCode() {
        return "unload";
    }
}
