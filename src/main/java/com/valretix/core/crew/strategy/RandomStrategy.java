/*
 * Picks a cached owner with odds in proportion to its advertiser rate.
 */
package com.valretix.core.crew.strategy;

import com.valretix.core.crew.pool.PlatformOwner;

import java.util.List;
import java.util.Random;

/**
 * 按配置的比例（rate）随机选平台；比例都为 0 时选第一个
 */
public class RandomStrategy implements IOptionStrategy {
    private final Random mRandom = new Random();

    @Override
    public PlatformOwner choose(List<PlatformOwner> owners) {
        if (owners.isEmpty()) {
            return null;
        }
        double total = 0;
        for (PlatformOwner owner : owners) {
            total += owner.getAdvertisers().getRate();
        }
        // Example: rates 1 and 3 give a total of 4; a dice of 2.5 leaves 1.5 after the first owner
        // and -1.5 after the second, so the second owner wins, three times in four.
        double dice = mRandom.nextDouble() * total;
        for (PlatformOwner owner : owners) {
            dice -= owner.getAdvertisers().getRate();
            if (dice < 0) {
                return owner;
            }
        }
        // Reached when all rates are 0: the dice is then 0 and never drops below it.
        return owners.get(0);
    }
}
