/*
 * Returns the least owner in PlatformOwner's natural order, the same order nextToLoad sorts by, or
 * null for an empty list.
 */
package com.valretix.core.crew.strategy;

import com.valretix.core.crew.pool.PlatformOwner;

import java.util.Collections;
import java.util.List;

/**
 * 选优先级最高（数值最小）的平台
 */
public class PriorityStrategy implements IOptionStrategy {

    @Override
    public PlatformOwner choose(List<PlatformOwner> owners) {
        return owners.isEmpty() ? null : Collections.min(owners);
    }
}
