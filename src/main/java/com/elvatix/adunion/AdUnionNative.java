/*
 * Loads one template (express) native ad from the aggregator and hands its view to the caller. The
 * constructor reads the screen density, obtains an express ad with its callback, reports a request
 * stat with type code "4", and then loads with the requested dp size. On load, the first ad is
 * kept in adData and its view is sized in pixels. The view goes to the listener before render() is
 * called. Load failures and render failures both go to onNativeAdError. onAdDestroy() releases the
 * kept ad.
 */
package com.elvatix.adunion;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.error.AdErrors;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGExpressAd;

import java.util.List;

/**
 * 原生广告：创建即经聚合 SDK 的模板广告加载，渲染好的 View 经 onNativeAdLoaded 交给调用方；页面销毁时调用 onAdDestroy()
 */
public class AdUnionNative {
    /**
     * Set in onLoaded; stays null until an ad arrives, which is what onAdDestroy checks.
     */
    private ExpressNativeAdData adData;

    public AdUnionNative(Activity activity, String positionId, final NativeAdSize adSize, final AuNativeAdListener listener) {
        final AdPosition adPosition = new AdPosition(positionId);
        final float density = activity.getResources().getDisplayMetrics().density;
        MGExpressAd expressAd = MGAds.creator().expressObtain(activity, positionId, new MGExpressAd.ExpressAdInteractCallback() {
            @Override
            public void onLoaded(List<ExpressNativeAdData> adList) {
                // Only the first ad of the list is used.
                adData = adList.get(0);
                View view = adData.getExpressNativeAdView();
                // Converts dp to px: 300 x 250 at density 2.0 gives 600 x 500, and the cast
                // truncates, so 101 dp at 1.5 gives 151.5, stored as 151.
                view.setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density),
                        (int) (adSize.height * density)));
                // The caller adds the view in the callback; it renders, and shows, once it is there.
                listener.onNativeAdLoaded(view);
                adData.render();
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                AdStatistics.onFail(adPosition, "4");
                listener.onNativeAdError(AdErrors.build("Native", code, errorMessage));
            }

            @Override
            public void onRenderFail(ExpressNativeAdData data, int code, String errorMessage) {
                // A render failure is counted and reported the same way as a load failure.
                AdStatistics.onFail(adPosition, "4");
                listener.onNativeAdError(AdErrors.build("Native", code, errorMessage));
            }

            @Override
            public void onShow(ExpressNativeAdData data) {
                AdStatistics.onShow(adPosition, "4");
                listener.onNativeAdExposure();
            }

            @Override
            public void onClick(ExpressNativeAdData data) {
                AdStatistics.onClick(adPosition, "4");
                listener.onNativeAdClicked();
            }

            @Override
            public void onClose(ExpressNativeAdData data) {
                AdStatistics.onClose(adPosition, "4");
                listener.onNativeAdClosed();
            }
        });
        AdStatistics.onRequest(adPosition, "4");
        // The slot carries the size in dp, unlike the pixel layout params later set on the loaded
        // view.
        expressAd.load(new AdSlot().setExpressViewAcceptedSize(adSize.width, adSize.height));
    }

    public void onAdDestroy() {
        if (adData != null) {
            adData.destroy();
        }
    }
}
