/*
 * Picks the owner to show from the cached owners of one pool id.
 */
package com.valretix.core.crew.strategy;

import com.valretix.core.crew.pool.PlatformOwner;

import java.util.List;

/**
 * 从已缓存的平台中选出一个展示
 */
public interface IOptionStrategy {

    PlatformOwner choose(List<PlatformOwner> owners);
}
