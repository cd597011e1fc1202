/*
 * Holds one splash slot: its activity, its container and the media's callback, and forwards
 * theater events to that callback. Events 103 and 104 both report loaded, 105 reports a show
 * failure, 106 reports a load failure, and any other value is ignored.
 */
package com.valretix.core.crew.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGSplashAd;

/**
 * 一个开屏广告位：媒体的容器，以及把剧场的事件回调给媒体
 */
public class SplashDeploy extends Deploy {
    private final Activity mActivity;
    /**
     * SplashTheater sets this container on the platform before preload and again before show.
     */
    private final ViewGroup mContainer;
    private final MGSplashAd.SplashCallback mListener;

    public SplashDeploy(Activity activity, ViewGroup container, MGSplashAd.SplashCallback listener) {
        mActivity = activity;
        mContainer = container;
        mListener = listener;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public MGSplashAd.SplashCallback getAdsListener() {
        return mListener;
    }

    @Override
    public void onReceiveEvent(int what, Result result) {
        switch (what) {
            case 103:
            case 104:
                mListener.onLoaded();
                break;
            case 105:
                mListener.onShowFailed(result.getCode(), result.getMsg());
                break;
            case 106:
                mListener.onLoadedFailed(result.getCode(), result.getMsg());
                break;
            default:
                break;
        }
    }
}
