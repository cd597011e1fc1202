/*
 * The media side of a feed block. A cached ad or a successful load makes it ask the theater to
 * show this block, onAdLoaded hands the media a copy of a platform's ad list, and a refused load
 * or a refused show reaches the media as a load failure.
 */
package com.valretix.core.crew.ad.feed;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.ITheater;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个信息流广告位：加载成功后从剧场取出广告数据交给媒体，并把剧场的事件回调给媒体
 */
public class FeedDeploy extends Deploy {
    private final Activity mActivity;
    private final String mBlockId;
    private final ITheater mTheater;
    private final MGFeedAd.FeedADInteractCallback mListener;
    /**
     * Starts as an empty AdSlot, so a slot exists before setAdSlot is called.
     */
    private AdSlot mAdSlot = new AdSlot();

    public FeedDeploy(Activity activity, String blockId, ITheater theater, MGFeedAd.FeedADInteractCallback listener) {
        mActivity = activity;
        mBlockId = blockId;
        mTheater = theater;
        mListener = listener;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    public MGFeedAd.FeedADInteractCallback getAdsListener() {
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
            // Both codes lead to the same show request, and the result argument is not used for
            // them.
            case 104:
                mTheater.show(this, mBlockId);
                break;
            case 105:
            case 106:
                mListener.onLoadedFailed(result.getCode(), result.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * The media gets a copy of the platform's list.
     */
    public void onAdLoaded(List<MGFeedData> platformAdList) {
        // Unlike in the express block, no interaction listener is set on the ads here; the copy
        // keeps the media's edits off the platform's list.
        mListener.onLoaded(new ArrayList<>(platformAdList));
    }
}
