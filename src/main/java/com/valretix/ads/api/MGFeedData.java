package com.valretix.ads.api;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGFeedAd;

import java.util.List;

/**
 * 信息流广告的一条数据：媒体把它绘制进自己的列表项，再用 registerView 绑定视图
 */
public interface MGFeedData {

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getImageUrl();

    String getActionText();

    double getRating();

    /**
     * Puts the ad's media into adContainer and tracks the views; the ad's show and click go to the
     * callback of its MGFeedAd.
     */
    void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList,
                      List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener);

    void release();
}
