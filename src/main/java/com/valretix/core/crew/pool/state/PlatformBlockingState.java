/*
 * A platform state that reports "blocking". releaseBlock posts a debug message, clears the owner's
 * blocking start time and retry count, and then moves the owner from this state to a new unload
 * state in the pool for the owner's ad type.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.bus.AdBus;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * @Description:   平台的限制状态
 */
public class PlatformBlockingState extends PlatformState {

    @Override
    public String getStatusCode() {
        return "blocking";
    }

    @Override
    public void releaseBlock(PlatformOwner mOwner) {
        AdBus.getInstance().postDebugInfo(mOwner.getPlatform(), "the ad will be resume.");
        // Reset before the move so the owner leaves blocking with retry 0, which keeps
        // isOutOfRetry false until new attempts add up again.
        mOwner.setStartBlockingTime(0);
        mOwner.setRetry(0);
        PlatformPool.getInstance(mOwner.getAdType()).moveTo(mOwner,this, new PlatformUnloadState());
    }

}
