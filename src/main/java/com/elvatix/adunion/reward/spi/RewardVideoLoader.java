/*
 * Contract for a rewarded-video provider: loadAd fetches an ad for a position and reports events
 * to the listener; showAd plays it.
 */
package com.elvatix.adunion.reward.spi;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;

public interface RewardVideoLoader {
    void loadAd(Activity activity, AdPosition adPosition, OnAuRewardVideoAdListener listener);

    void showAd(Activity activity, AdPosition adPosition);
}
