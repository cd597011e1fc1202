package com.valretix.platform.feed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.MGFeedData;
import com.valretix.commom.parse.AdData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.base.BasicPlatform;

import java.util.List;

/**
 * 信息流渠道的基类：preload() 按 mParams 加载，成功后发出事件 2（带 MGFeedData 列表）；
 * 媒体绑定视图时经 MGFeedData 回到 registerViewForInteraction
 */
public abstract class BaseFeedAdAdapter extends BasicPlatform<Activity> {

    /**
     * 媒体的请求参数，加载前由剧场设置
     */
    protected AdSlot mParams = new AdSlot();

    private List<MGFeedData> mFeedData;

    public abstract void preload();

    /**
     * Whether the loaded ads have expired.
     */
    public abstract boolean isTimeout();

    /**
     * realFeedAd is the network's own ad that the MGFeedData wraps.
     */
    public abstract void registerViewForInteraction(ViewGroup convertView, ViewGroup adContainer,
            List<View> clickableViewList, List<View> creativeViewList, Object realFeedAd);

    public abstract void release(Object feedAd);

    public void setParams(AdSlot params) {
        mParams = params;
    }

    /**
     * The theater sets it from the list that load event 2 carries.
     */
    public void setFeedData(List<MGFeedData> feedData) {
        mFeedData = feedData;
    }

    public List<MGFeedData> getFeedData() {
        return mFeedData;
    }

    /**
     * Runs the task later on the main thread.
     */
    protected void postTask(Runnable task) {
        MainThreadScheduler.post(task);
    }

    /**
     * Whether some of the view is on the screen.
     */
    protected boolean isVisibleToUser(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    @Override
    public int getPlatformType() {
        return AdData.AD_TYPE_FEED_AD;
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }
}
