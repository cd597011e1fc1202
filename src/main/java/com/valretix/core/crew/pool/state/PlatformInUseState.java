/*
 * Showing state, status "using": whether the ad is consumed or fails to show, the owner returns to
 * unload, where the pool's next round can load it again.
 */
package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.core.crew.pool.PlatformState;

/**
 * @Description: 平台的广告正在展示
 */
public class PlatformInUseState extends PlatformState {

    @Override
    public String getStatusCode() {
        return "using";
    }

    @Override
    public void onConsume(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformUnloadState());
    }

    @Override
    public void onShowFailed(PlatformOwner owner) {
        PlatformPool.getInstance(owner.getAdType()).moveTo(owner, this, new PlatformUnloadState());
    }
}
