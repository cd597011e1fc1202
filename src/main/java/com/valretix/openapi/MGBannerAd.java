/*
 * Public banner handle: it holds the banner Director, the block id, and a BannerDeploy that
 * carries the activity, container and callback.
 */
package com.valretix.openapi;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.banner.BannerDeploy;
import com.valretix.core.crew.ad.banner.BannerTheater;

/**
 * Banner 广告：load() 加载，isValid() 为 true 后 show() 放进容器，destroy() 移除
 */
public class MGBannerAd {
    private final Director mDirector;
    private final String mBlockId;
    private final BannerDeploy mDeploy;

    MGBannerAd(Director director, Activity activity, ViewGroup container, String blockId, BannerCallback callback) {
        mDirector = director;
        mBlockId = blockId;
        mDeploy = new BannerDeploy(activity, container, callback);
        // Registered at construction, before any load, so the Director has this deploy for the
        // block id.
        director.register(blockId, mDeploy);
    }

    public void load() {
        mDirector.load(mBlockId);
    }

    public boolean isValid() {
        // Readiness is looked up by block id only, so two banners sharing a block id see the same
        // state.
        return mDirector.getTheater().isReady(mBlockId);
    }

    public void show() {
        mDirector.getTheater().show(mDeploy, mBlockId);
    }

    /**
     * The cast holds for the Director that bannerObtain passes in, which is built with a
     * BannerTheater.
     */
    public void destroy() {
        ((BannerTheater) mDirector.getTheater()).destroy(mDeploy);
    }

    public interface BannerCallback {

        void onLoaded();

        void onLoadedFailed(int code, String errorMessage);

        void onShow();

        void onClick();

        void onClose();

        void onShowFailed(int code, String errorMessage);
    }
}
