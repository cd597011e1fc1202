/*
 * Exposes one SDK native ad through the MGFeedData interface. Text and score come straight from
 * the ad, and both image getters return the first valid image URL or an empty string. registerView
 * and release hand the raw ad back to the owning adapter, which keys its caches by that object.
 */
package com.valretix.room.kuaishou.platform.feed;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.valretix.ads.api.MGFeedData;
import com.valretix.openapi.MGFeedAd;
import com.valretix.platform.feed.BaseFeedAdAdapter;

import java.util.List;

public class KuaiShouFeedData implements MGFeedData {
    private BaseFeedAdAdapter platform;
    /**
     * Also the lookup key in the adapter's maps, so it must stay the same instance that the
     * adapter wrapped.
     */
    private KsNativeAd realAd;

    public KuaiShouFeedData(BaseFeedAdAdapter adAdapter, KsNativeAd ad) {
        platform = adAdapter;
        realAd = ad;
    }

    @Override
    public String getTitle() {
        //快手没有title
        return "";
    }

    @Override
    public String getDescription() {
        return realAd.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        //icon
        if (realAd != null && realAd.getImageList() != null && !realAd.getImageList().isEmpty()) {
            KsImage image = realAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getImageUrl() {
        //封面图片
        if (realAd != null && realAd.getImageList() != null && !realAd.getImageList().isEmpty()) {
            KsImage image = realAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getActionText() {
        String action = "查看详情";
        if (realAd != null) {
            // Only interaction type 1 switches the label; any other value, or a null ad, keeps the
            // default.
            if (realAd.getInteractionType() == 1) {
                //应用下载类，显示立即下载；其他类型显示查看详情
                return "立即下载";
            }
        }
        return action;
    }

    @Override
    public double getRating() {
        return realAd.getAppScore();
    }

    @Override
    public void registerView(ViewGroup convertView, ViewGroup adContainer, List<View> clickableViewList, List<View> creativeViewList, MGFeedAd.FeedADInteractCallback listener) {
        if (platform != null) {
            // Passing the raw ad lets the adapter find this wrapper in its data table and bind
            // interaction events to it.
            platform.registerViewForInteraction(convertView, adContainer, clickableViewList, creativeViewList, realAd);
        }
    }

    @Override
    public void release() {
        if (platform != null) {
            platform.release(realAd);
        }
    }
}
