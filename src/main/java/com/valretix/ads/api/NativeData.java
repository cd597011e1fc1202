/*
 * Data for a self-rendered ad: text, image URLs, a logo and a type code for the app's own layout.
 * bindAdToView attaches the container and its click and creative views to a callback, and
 * release() frees the ad.
 */
package com.valretix.ads.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 自渲染广告的数据：媒体自己绘制，再通过 MGNativeAd.registerView 绑定视图
 */
public interface NativeData {

    List<String> getImageUrlList();

    String getImageUrl();

    String getIconUrl();

    String getTitle();

    String getDescription();

    String getActionText();

    Bitmap getAdLogo();

    /**
     * @return 0 未知, 1 大图, 2 小图, 3 三图, 4 视频
     */
    int getAdType();

    void bindAdToView(ViewGroup container, List<View> clickViewList, List<View> creativeViewList,
                      MGNativeAd.NativeAdInteractCallback callback);

    void release();
}
