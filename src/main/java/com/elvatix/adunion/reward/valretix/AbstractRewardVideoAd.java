/*
 * Base for providers, giving each instance its own listener proxy, built with the stat flag set to
 * true.
 */
package com.elvatix.adunion.reward.valretix;

import com.elvatix.adunion.reward.spi.RewardVideoLoader;

public abstract class AbstractRewardVideoAd implements RewardVideoLoader {
    protected RewardVideoListenerProxy listenerProxy = new RewardVideoListenerProxy(true);

}
