/*
 * Cached state, status "cache", which getPlatformFromCache picks from; taking the owner into use
 * moves it to using, and a failed show drops it back to unload so it can be loaded again.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * @Description: 平台已缓存广告，可以展示
 */
public class PlatformCacheState extends PlatformState {

    @Override
    public String getStatusCode() {
        return "cache";
    }

    @Override
    public void inUse(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformInUseState());
    }

    @Override
    public void onShowFailed(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformUnloadState());
    }
}
