package com.valretix.core.crew.pool.state;

import com.valretix.core.crew.pool.PlatformOwner;

/**
 * 平台在缓存池中的状态，每个状态只处理自己的流转
 */
public interface IPlatformState {

    String getStatusCode();

    void inUse(PlatformOwner owner);

    void onConsume(PlatformOwner owner);

    void onShowFailed(PlatformOwner owner);

    void onPreloadSuccess(PlatformOwner owner);

    /**
     * @return true when the failure was taken as a load failure
     */
    boolean onLoadFail(PlatformOwner owner);

    void releaseBlock(PlatformOwner owner);
}
