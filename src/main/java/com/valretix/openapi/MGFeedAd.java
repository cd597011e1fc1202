package com.valretix.openapi;

import android.app.Activity;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.MGFeedData;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.feed.FeedDeploy;

import java.util.List;

/**
 * 信息流广告：load() 加载一组广告数据，媒体绘制进自己的列表后用 MGFeedData.registerView() 绑定视图
 */
public class MGFeedAd {
    private final Director mDirector;
    private final String mBlockId;
    private final FeedDeploy mDeploy;

    MGFeedAd(Director director, Activity activity, String blockId, FeedADInteractCallback callback) {
        mDirector = director;
        mBlockId = blockId;
        mDeploy = new FeedDeploy(activity, blockId, director.getTheater(), callback);
        director.register(blockId, mDeploy);
    }

    /**
     * One ad.
     */
    public void load() {
        load(new AdSlot());
    }

    /**
     * The slot's ad count (the networks give at most 3) and image size.
     */
    public void load(AdSlot adSlot) {
        mDeploy.setAdSlot(adSlot);
        mDirector.load(mBlockId);
    }

    /**
     * adData is null for an ad already released.
     */
    public interface FeedADInteractCallback {

        void onLoaded(List<MGFeedData> adList);

        void onLoadedFailed(int code, String errorMessage);

        void onShow(MGFeedData adData);

        void onClick(MGFeedData adData);

        void onShowFailed(int code, String errorMessage);
    }
}
