/*
 * Public splash handle: it holds the splash Director, the block id, and a SplashDeploy that
 * carries the activity, container and callback.
 */
package com.valretix.openapi;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.splash.SplashDeploy;

/**
 * 开屏广告：画进媒体给的容器。load() 加载，isValid() 为 true 后 show()
 */
public class MGSplashAd {
    private final Director mDirector;
    private final String mBlockId;
    private final SplashDeploy mDeploy;

    MGSplashAd(Director director, Activity activity, ViewGroup container, String blockId, SplashCallback callback) {
        mDirector = director;
        mBlockId = blockId;
        mDeploy = new SplashDeploy(activity, container, callback);
        // Registered at construction, before any load, under this block id.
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
        // show passes this object's deploy, so the theater uses this handle's container and
        // callback.
        mDirector.getTheater().show(mDeploy, mBlockId);
    }

    public interface SplashCallback {

        void onLoaded();

        void onLoadedFailed(int code, String errorMessage);

        void onShow();

        void onClick();

        /**
         * 用户跳过，随后 onClose
         */
        void onSkip();

        void onClose();

        void onShowFailed(int code, String errorMessage);

        /**
         * 倒计时，剩余毫秒；只有发倒计时的渠道会回调
         */
        void onTick(long millisUntilFinished);
    }
}
