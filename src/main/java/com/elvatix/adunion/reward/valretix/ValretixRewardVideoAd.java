/*
 * Rewarded-video provider backed by the MGAds SDK. loadAd binds the app listener and position to
 * the inherited proxy, then, when the SDK class is present, creates and loads an MGVideoAd whose
 * callbacks are forwarded to the proxy. showAd plays it only when it reports valid. After each
 * close the same ad object reloads itself so a later show has content.
 */
package com.elvatix.adunion.reward.valretix;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.library.util.ClassUtils;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGVideoAd;

public class ValretixRewardVideoAd extends AbstractRewardVideoAd {
    private MGVideoAd valretixAd;

    @Override
    public void loadAd(Activity activity, final AdPosition adPosition, OnAuRewardVideoAdListener listener) {
        // Delegate and position are set first so that even the missing-class failure below reaches
        // the listener and is counted against this position.
        listenerProxy.setDelegate(listener);
        listenerProxy.setAdPosition(adPosition);

        if (ClassUtils.isClassMissing("com.valretix.openapi.MGVideoAd")) {
            String msg = AdErrors.build("Reward Video", AdErrors.classNotFound("com.valretix.openapi.MGVideoAd"));
            listenerProxy.onVideoAdFailed(msg);
        } else {
            loadVideo(activity, adPosition);
        }
    }


    /**
     * Each call replaces valretixAd with a new object; the previous one is no longer referenced
     * here.
     */
    private void loadVideo(Activity activity, final AdPosition adPosition) {
        // valretixAd is assigned only after videoObtain returns; a callback fired before then sees
        // null, which is why onClose checks it.
        valretixAd = MGAds.creator().videoObtain(activity, adPosition.positionId, new MGVideoAd.VideoCallback() {
            @Override
            public void onPlay() {
                listenerProxy.onVideoAdShow();
            }

            @Override
            public void onClick() {
                listenerProxy.onVideoAdClicked();
            }

            @Override
            public void onClose() {
                listenerProxy.onVideoAdClosed();
                //start load next ad
                if (valretixAd != null) {
                    valretixAd.load();
                    // Only reloads after a close record a request statistic here; the first load
                    // at the end of loadVideo does not.
                    AdStatistics.onRequest(adPosition, "5");
                }
            }

            @Override
            public void onReward(boolean isComplete) {
                // isComplete is not read, so every reward callback marks the proxy as rewarded.
                listenerProxy.onVideoAdComplete();
            }

            @Override
            public void onLoaded() {
                listenerProxy.onVideoAdLoaded();
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                String msg = AdErrors.build("Reward Video", code, errorMessage);
                listenerProxy.onVideoAdFailed(msg);
            }

            @Override
            public void onPlayFailed(int code, String errorMessage) {
                String msg = AdErrors.build("Reward Video", code, errorMessage);
                listenerProxy.onVideoAdFailed(msg);
            }
        });
        valretixAd.load();
    }

    @Override
    public void showAd(Activity activity, AdPosition adPosition) {
        if (ClassUtils.isClassMissing("com.valretix.openapi.MGVideoAd")) {
            String msg = AdErrors.build("Reward Video", AdErrors.classNotFound("com.valretix.openapi.MGVideoAd"));
            listenerProxy.onVideoAdFailed(msg);
        } else {
            // A missing ad and one that isValid rejects both lead to the same failure callback
            // rather than a show.
            if (valretixAd != null && valretixAd.isValid()) {
                valretixAd.show();
            } else {
                String msg = AdErrors.build("Reward Video", "AD not ready now!");
                listenerProxy.onVideoAdFailed(msg);
            }
        }
    }
}
