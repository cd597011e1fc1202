/*
 * Adapts one Kuaishou native ad to the framework's native-data interface, exposing its text,
 * images, logo and call-to-action. It also registers the caller's container with the SDK for click
 * and impression tracking. Valid image URLs are copied once in the constructor, while the
 * single-image getters query the SDK object on every call. SDK click and show callbacks are
 * forwarded as events to the owning KuaiShouNativeV2.
 */
package com.valretix.room.kuaishou.platform.natived;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.valretix.commom.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手自渲染 Data
 */
public class KuaiShouNativeV2Data extends AbstractNativeData {

    private static final String TAG = "ValretixAds_KuaiShouNativeV2Data";

    //对Ad的可操作范围
    private KuaiShouNativeV2 platform;
    private KsNativeAd mRealADData;// 广告对象
    private List<String> mImageUrlList;

    /**
     * Only images reporting isValid are kept, so the URL list can be shorter than the SDK's image
     * list. It stays null when the ad or its image list is null, and is empty when no image is
     * valid.
     */
    KuaiShouNativeV2Data(KuaiShouNativeV2 platform, KsNativeAd ksNativeAd) {
        this.platform = platform;
        this.mRealADData = ksNativeAd;
        Log.d("xxxx", "KuaiShouNativeV2Data: "+ksNativeAd.getMaterialType());
        if (mRealADData != null) {
            List<KsImage> images = mRealADData.getImageList();
            if (images != null) {
                mImageUrlList = new ArrayList<>();
                for (KsImage image : images) {
                    if (image.isValid()) {
                        mImageUrlList.add(image.getImageUrl());
                    }
                }
            }
        }
    }

    @Override
    public String getTitle() {
        // The title comes from the ad's action description. A missing ad yields an empty string
        // rather than null, as in the other text getters.
        if (mRealADData == null) {
            return "";
        }
        return mRealADData.getActionDescription();
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getDescription() {
        if (mRealADData == null) {
            return "";
        }
        return mRealADData.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        // The icon and the main image both use the first entry of the image list. If that first
        // entry is null or invalid, an empty string is returned even when later images are valid.
        if (mRealADData != null && mRealADData.getImageList() != null && !mRealADData.getImageList().isEmpty()) {
            KsImage image = mRealADData.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public String getImageUrl() {
        if (mRealADData != null && mRealADData.getImageList() != null && !mRealADData.getImageList().isEmpty()) {
            KsImage image = mRealADData.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return "";
    }

    @Override
    public List<String> getImageUrlList() {
        return mImageUrlList;
    }


    @Override
    public String getActionText() {
        // A missing ad, or any interaction type other than 1, keeps this default text.
        String actionText = "查看详情";
        // 1: 下载类广告
        if (mRealADData != null && mRealADData.getInteractionType() == 1) {
            actionText = "立即下载";
        }
        return actionText;
    }

    @Override
    public Bitmap getAdLogo() {
        if (mRealADData == null) {
            return null;
        }
        return mRealADData.getSdkLogo();
    }

    @Override
    public void bindAdToView(ViewGroup container, List<View> clickViewList, List<View> creativeViewList,
                             MGNativeAd.NativeAdInteractCallback interactListener) {
        // Binding needs a visible container with at least one child. An empty container reports
        // 4099/2005, a null or non-visible one reports 4099/2004, and in neither case is anything
        // registered with the SDK.
        if (container != null && container.getVisibility() == View.VISIBLE) {
            if(container.getChildCount()<=0){
                platform.callEventToPlatform(4099, 2005, "have not children view in container", null);
                return;
            }
            // The container itself is the only view handed to the SDK as clickable, so a click
            // anywhere inside it is tracked.
            List<View> vlist = new ArrayList<>();
            vlist.add(container);
            mRealADData.registerViewForInteraction(container, vlist, new KsNativeAd.AdInteractionListener() {
                // SDK clicks and impressions reach the platform as events 8 and 4, each with code
                // -1 and an empty message.
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    LogUtil.d(TAG, "onAdClicked: ");
                    platform.callEventToPlatform(8, -1, "", null);
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    LogUtil.d(TAG, "onShow");
                    platform.callEventToPlatform(4, -1, "", null);
                }
            });
            return;
        }
        platform.callEventToPlatform(4099, 2004, "container is null or invisible", null);
    }

    @Override
    public void release() {
    }
}
