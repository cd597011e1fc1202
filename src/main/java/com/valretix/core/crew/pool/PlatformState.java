/*
 * Base for the pool's states: every event does nothing and onLoadFail returns false, so a state
 * reacts only to the events it overrides, and getStatusCode is left to each subclass.
 */
package com.valretix.core.crew.pool;

import com.valretix.core.crew.pool.state.IPlatformState;

/**
 * 状态的基类：默认不做流转
 */
public abstract class PlatformState implements IPlatformState {

    @Override
    public void inUse(PlatformOwner owner) {
    }

    @Override
    public void onConsume(PlatformOwner owner) {
    }

    @Override
    public void onShowFailed(PlatformOwner owner) {
    }

    @Override
    public void onPreloadSuccess(PlatformOwner owner) {
    }

    @Override
    public boolean onLoadFail(PlatformOwner owner) {
        return false;
    }

    @Override
    public void releaseBlock(PlatformOwner owner) {
    }
}
