/*
 * Holds one banner block's activity, container and media callback. It turns the theater's codes
 * 103 to 106 into callback calls and remembers which platform the theater last showed in the
 * container.
 */
package com.valretix.core.crew.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGBannerAd;
import com.valretix.platform.banner.BaseBannerPlatform;

/**
 * 一个 Banner 广告位：媒体的容器，和把剧场的事件回调给媒体
 */
public class BannerDeploy extends Deploy {
    private final Activity mActivity;
    private final ViewGroup mContainer;
    private final MGBannerAd.BannerCallback mListener;
    /**
     * Set by the theater on show and cleared by its close handling and by destroy; it is null
     * while nothing is shown.
     */
    private BaseBannerPlatform mShowingPlatform;

    public BannerDeploy(Activity activity, ViewGroup container, MGBannerAd.BannerCallback listener) {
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

    /**
     * @return the container's size in dp, or null before it is laid out
     */
    public AdSlot getLoadParams() {
        // A width of zero means the container has not been laid out; the height is not checked and
        // can come out as 0 dp.
        if (mContainer.getWidth() <= 0) {
            return null;
        }
        float density = mActivity.getResources().getDisplayMetrics().density;
        // Pixels are divided by density and truncated: 1080 px at density 3.0 gives 360 dp, and
        // 1000 px gives 333.
        return new AdSlot().setExpressViewAcceptedSize((int) (mContainer.getWidth() / density),
                (int) (mContainer.getHeight() / density));
    }

    public MGBannerAd.BannerCallback getAdsListener() {
        return mListener;
    }

    public BaseBannerPlatform getShowingPlatform() {
        return mShowingPlatform;
    }

    public void setShowingPlatform(BaseBannerPlatform platform) {
        mShowingPlatform = platform;
    }

    @Override
    public void onReceiveEvent(int what, Result result) {
        switch (what) {
            case 103:
            // A cached ad and a fresh load both report onLoaded; codes outside 103 to 106 are
            // ignored.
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
