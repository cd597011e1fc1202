/*
 * Public express ad handle: it holds the express Director and block id, plus an ExpressDeploy that
 * carries the activity, block id, theater, callback and the chosen AdSlot. Loading goes through
 * the Director by block id, and the loaded ads come back through the callback.
 */
package com.valretix.openapi;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.express.ExpressDeploy;

import java.util.List;

/**
 * 模板广告：load() 加载，onLoaded 交出的每条广告 render() 后把 getExpressNativeAdView() 添加到页面
 */
public class MGExpressAd {
    private final Director mDirector;
    private final String mBlockId;
    private final ExpressDeploy mDeploy;

    MGExpressAd(Director director, Activity activity, String blockId, ExpressAdInteractCallback callback) {
        mDirector = director;
        mBlockId = blockId;
        mDeploy = new ExpressDeploy(activity, blockId, director.getTheater(), callback);
        // Registered at construction, so the deploy is known to the Director before any load.
        director.register(blockId, mDeploy);
    }

    /**
     * One ad, full width and automatic height.
     */
    public void load() {
        load(new AdSlot());
    }

    public void load(AdSlot adSlot) {
        // The slot is stored on the deploy before the Director loads, so it is in place for that
        // load; a later load with a new slot replaces it.
        mDeploy.setAdSlot(adSlot);
        mDirector.load(mBlockId);
    }

    /**
     * adData is null where the network does not name the ad (some render failures).
     */
    public interface ExpressAdInteractCallback {

        void onLoaded(List<ExpressNativeAdData> adList);

        void onLoadedFailed(int code, String errorMessage);

        void onRenderFail(ExpressNativeAdData adData, int code, String errorMessage);

        void onShow(ExpressNativeAdData adData);

        void onClick(ExpressNativeAdData adData);

        void onClose(ExpressNativeAdData adData);
    }
}
