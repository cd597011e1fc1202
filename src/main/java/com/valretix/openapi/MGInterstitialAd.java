/*
 * Public interstitial handle: it holds the interstitial Director, the block id, and an
 * InterstitialDeploy that carries the activity and callback.
 */
package com.valretix.openapi;

import android.app.Activity;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.interstitial.InterstitialDeploy;

/**
 * 插屏广告：load() 加载，isValid() 为 true 后 show()
 */
public class MGInterstitialAd {
    private final Director mDirector;
    private final String mBlockId;
    private final InterstitialDeploy mDeploy;

    MGInterstitialAd(Director director, Activity activity, String blockId, InterstitialCallback callback) {
        mDirector = director;
        mBlockId = blockId;
        mDeploy = new InterstitialDeploy(activity, callback);
        // Registered at construction, before any load for this block id.
        director.register(blockId, mDeploy);
    }

    public void load() {
        mDirector.load(mBlockId);
    }

    public boolean isValid() {
        // Readiness is keyed only by block id, so two handles with the same id agree.
        return mDirector.getTheater().isReady(mBlockId);
    }

    public void show() {
        mDirector.getTheater().show(mDeploy, mBlockId);
    }

    public interface InterstitialCallback {

        void onLoaded();

        void onLoadedFailed(int code, String errorMessage);

        void onShow();

        void onClick();

        void onClose();

        void onShowFailed(int code, String errorMessage);
    }
}
