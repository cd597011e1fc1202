/*
 * The media side of an express block. A cached ad or a successful load makes it ask the theater to
 * show, which ends in onAdLoaded delivering the ads, and a refused load or a refused show reaches
 * the media as a load failure.
 */
package com.valretix.core.crew.ad.express;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.ITheater;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGExpressAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个模板广告位：加载成功后从剧场取出广告数据交给媒体，并把剧场的事件回调给媒体
 */
public class ExpressDeploy extends Deploy {
    private final Activity mActivity;
    private final String mBlockId;
    private final ITheater mTheater;
    private final MGExpressAd.ExpressAdInteractCallback mListener;
    /**
     * Starts as an empty AdSlot, so the theater has a slot to pass even if setAdSlot is never
     * called.
     */
    private AdSlot mAdSlot = new AdSlot();

    public ExpressDeploy(Activity activity, String blockId, ITheater theater, MGExpressAd.ExpressAdInteractCallback listener) {
        mActivity = activity;
        mBlockId = blockId;
        mTheater = theater;
        mListener = listener;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    public MGExpressAd.ExpressAdInteractCallback getAdsListener() {
        return mListener;
    }

    public AdSlot getAdSlot() {
        return mAdSlot;
    }

    public void setAdSlot(AdSlot adSlot) {
        mAdSlot = adSlot;
    }

    @Override
    public void onReceiveEvent(int what, Result result) {
        switch (what) {
            // 已有缓存或加载成功：取出缓存的广告交给媒体
            case 103:
            case 104:
                // The ads reach the media through the theater's show path, which calls onAdLoaded,
                // not through this event.
                mTheater.show(this, mBlockId);
                break;
            case 105:
            // A refused show is reported to the media as a failed load, through the same callback
            // as a refused load.
            case 106:
                mListener.onLoadedFailed(result.getCode(), result.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Each ad gets the media's callback before the media gets the list, a copy of the platform's.
     */
    public void onAdLoaded(List<ExpressNativeAdData> platformAdList) {
        // Copying keeps any changes the media makes to its list off the platform's list.
        List<ExpressNativeAdData> adList = new ArrayList<>(platformAdList);
        for (ExpressNativeAdData adData : adList) {
            adData.setNativeAdInteractionListener(mListener);
        }
        mListener.onLoaded(adList);
    }
}
