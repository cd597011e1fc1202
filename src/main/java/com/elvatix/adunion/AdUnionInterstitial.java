/*
 * Wraps one aggregator interstitial ad. The constructor obtains the ad with its callback, reports
 * a request stat with type code "2", and then starts the load, so the callback is in place before
 * load() runs. Each SDK event becomes a stat report and, where the listener has a matching method,
 * a listener call. A show is only counted, because the listener has no show method of its own.
 * Call show() after onInterstitialLoaded.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGInterstitialAd;

/**
 * 插屏：创建即经聚合 SDK 加载，onInterstitialLoaded 后 show()
 */
public class AdUnionInterstitial {
    /**
     * Created once in the constructor; show() acts on this same instance.
     */
    private final MGInterstitialAd interstitialAd;

    public AdUnionInterstitial(Activity activity, String positionId, final OnAuInterstitialAdListener listener) {
        final AdPosition adPosition = new AdPosition(positionId);
        interstitialAd = MGAds.creator().interstitialObtain(activity, positionId, new MGInterstitialAd.InterstitialCallback() {
            @Override
            public void onLoaded() {
                listener.onInterstitialLoaded();
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                AdStatistics.onFail(adPosition, "2");
                // AdErrors.build gives messages such as "Interstitial: [3] no fill" for code 3.
                listener.onInterstitialLoadFailed(AdErrors.build("Interstitial", code, errorMessage));
            }

            @Override
            public void onShow() {
                AdStatistics.onShow(adPosition, "2");
            }

            @Override
            public void onClick() {
                AdStatistics.onClick(adPosition, "2");
                listener.onInterstitialClicked();
            }

            @Override
            public void onClose() {
                AdStatistics.onClose(adPosition, "2");
                listener.onInterstitialClosed();
            }

            @Override
            public void onShowFailed(int code, String errorMessage) {
                // The listener has no show failure of its own; as for the rewarded video, it hears
                // the failed callback.
                AdStatistics.onFail(adPosition, "2");
                listener.onInterstitialLoadFailed(AdErrors.build("Interstitial", code, errorMessage));
            }
        });
        // Counted before load(), so the request stat goes out ahead of any fail stat the load
        // reports.
        AdStatistics.onRequest(adPosition, "2");
        interstitialAd.load();
    }

    /**
     * Shows the loaded ad; with none ready the listener hears onInterstitialLoadFailed.
     */
    public void show() {
        interstitialAd.show();
    }
}
