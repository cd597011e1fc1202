package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * @Description: 平台的加载中状态
 */
public class PlatformLoadingState extends PlatformState {

    @Override
    public String getStatusCode() {
        return "loading";
    }

    @Override
    public void onPreloadSuccess(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformCacheState());
        owner.getTheater().monitorLoadingOnEnd(owner, true);
    }

    /**
     * Each failure counts as a retry. Past the advertiser's request number the platform is blocked
     * for its limit time, otherwise it waits unloaded for the next round.
     */
    @Override
    public boolean onLoadFail(PlatformOwner owner) {
        PlatformPool pool = PlatformPool.getInstance(owner.getAdType());
        owner.setRetry(owner.getRetry() + 1);
        if (owner.isOutOfRetry()) {
            owner.setStartBlockingTime(System.currentTimeMillis());
            pool.moveTo(owner, this, new PlatformBlockingState());
        } else {
            pool.moveTo(owner, this, new PlatformUnloadState());
        }
        pool.markLoadFailed(owner);
        owner.getTheater().monitorLoadingOnEnd(owner, false);
        return true;
    }
}
