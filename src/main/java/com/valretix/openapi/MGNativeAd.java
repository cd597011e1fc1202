/*
 * Public native ad handle: it holds the native Director and block id, plus a NativeDeploy that
 * carries the activity, block id, theater and load callback. Loading goes through the Director,
 * and interaction is wired later per ad with registerView.
 */
package com.valretix.openapi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.NativeData;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.nativead.NativeDeploy;

import java.util.List;

/**
 * 自渲染广告：load() 加载，onLoaded 给出广告数据，媒体自己绘制后用 registerView() 绑定视图
 */
public class MGNativeAd {
    private final Director mDirector;
    private final String mBlockId;
    private final NativeDeploy mDeploy;

    MGNativeAd(Director director, Activity activity, String blockId, NativeAdCallback callback) {
        mDirector = director;
        mBlockId = blockId;
        mDeploy = new NativeDeploy(activity, blockId, director.getTheater(), callback);
        director.register(blockId, mDeploy);
    }

    public void load() {
        // There is no isValid or show here: loaded data comes back through onLoaded, and drawing
        // it is left to the media.
        mDirector.load(mBlockId);
    }

    /**
     * Binds the views the media drew an ad into: the ad's show, click and errors go to the callback.
     */
    public void registerView(NativeData adData, ViewGroup container, List<View> clickViewList,
                             List<View> creativeViewList, NativeAdInteractCallback callback) {
        // The same callback goes both to the deploy and to the ad data's view binding; a null
        // adData throws NullPointerException after the deploy's callback is already set.
        mDeploy.setInteractCallback(callback);
        adData.bindAdToView(container, clickViewList, creativeViewList, callback);
    }

    public interface NativeAdCallback {

        void onLoaded(List<NativeData> adDataList);

        void onLoadedFailed(int code, String errorMessage);
    }

    public interface NativeAdInteractCallback {

        void onShow();

        void onClick();

        void onError(int code, String errorMessage);
    }
}
