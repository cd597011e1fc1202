package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ThreadUtils;

/**
 * 插屏：创建即加载，onInterstitialLoaded 后 show()
 */
public class AdUnionInterstitial {
    private final AdPosition adPosition;
    private final OnAuInterstitialAdListener listener;

    public AdUnionInterstitial(Activity activity, String positionId, OnAuInterstitialAdListener listener) {
        this.adPosition = new AdPosition(positionId);
        this.listener = listener;
        // Until the aggregator's interstitial is joined, every load fails.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUnionInterstitial.this.listener.onInterstitialLoadFailed(
                        AdErrors.build("Interstitial", "not available"));
            }
        });
    }

    public void show() {
    }
}
