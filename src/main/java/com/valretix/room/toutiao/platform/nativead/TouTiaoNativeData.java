/*
 * Adapts one Toutiao feed ad to the host's native ad data model. The constructor copies valid
 * image URLs, and the getters read from the feed ad, falling back to empty or default values when
 * it is null. bindAdToView checks the caller's container, adds the ad logo, and registers the
 * container for interaction. Clicks and shows are then forwarded to the owning
 * FixedToutiaoNativeAd as platform events carrying this object.
 */
package com.valretix.room.toutiao.platform.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valretix.commom.utils.DensityUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;

import java.util.ArrayList;
import java.util.List;

public class TouTiaoNativeData extends AbstractNativeData {

    private static final String TAG = "ValretixAds_FixedTouTiaoNativeAdDat";
    private TTFeedAd mRealADData;
    /**
     * Null when there was no feed ad or it had no image list. Otherwise it holds only the URLs of
     * images that report valid, so it can be empty.
     */
    private List<String> mImageUrlList;

    private FixedToutiaoNativeAd platform;

    TouTiaoNativeData(FixedToutiaoNativeAd platform, TTFeedAd ttFeedAd) {
        this.platform = platform;
        mRealADData = ttFeedAd;
        if (ttFeedAd != null) {
            List<TTImage> images = ttFeedAd.getImageList();
            if (images != null) {
                mImageUrlList = new ArrayList<>();
                for (TTImage image : images) {
                    if (image.isValid()) {
                        mImageUrlList.add(image.getImageUrl());
                    }
                }
            }
        }
    }

    @Override
    public List<String> getImageUrlList() {
        return mImageUrlList;
    }

    @Override
    public String getImageUrl() {
        // Falls back to an empty string when the list is null or empty; otherwise returns the
        // first valid image URL.
        if (mImageUrlList == null || mImageUrlList.size() == 0) {
            return "";
        }
        return mImageUrlList.get(0);
    }

    @Override
    public String getIconUrl() {
        // A missing ad, a missing icon or an invalid icon each yields an empty string.
        if (mRealADData == null || mRealADData.getIcon() == null || !mRealADData.getIcon().isValid()) {
            return "";
        }
        return mRealADData.getIcon().getImageUrl();
    }

    @Override
    public String getTitle() {
        if (mRealADData == null) {
            return "";
        }
        return mRealADData.getTitle();
    }

    @Override
    public String getDescription() {
        if (mRealADData == null) {
            return "";
        }
        return mRealADData.getDescription();
    }

    @Override
    public String getActionText() {
        // Default label, replaced by a download label for interaction type 4 and by a call label
        // for type 5; any other type, or a null ad, keeps the default.
        String actionText = "查看详情";
        if (null != mRealADData) {
            int interactionType = mRealADData.getInteractionType();
            if (interactionType == 4) {
                actionText = "立即下载";
            } else if (interactionType == 5) {
                actionText = "拨打电话";
            }
        }
        return actionText;
    }

    @Override
    public Bitmap getAdLogo() {
        if (mRealADData == null) {
            return null;
        }
        return mRealADData.getAdLogo();
    }

    @Override
    public int getAdType() {
        if (mRealADData == null) {
            return 0;
        }
        // Translates the SDK image mode into the host's type code. For example, mode 3 returns 1
        // and mode 5 returns 4, while unknown modes and a null ad give 0.
        int image_type = mRealADData.getImageMode();
        switch (image_type) {
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 3;
            case 5:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    public void bindAdToView(ViewGroup container,
                             List<View> clickViewList,
                             List<View> creativeViewList,
                             MGNativeAd.NativeAdInteractCallback callback) {
        // An invisible or gone container counts as unusable, just like null; both report event
        // 4099 with code 2004 and skip binding.
        if (null == container || container.getVisibility() != View.VISIBLE) {
            platform.callEventToPlatform(4099, 2004, "container is null or invisible", null);
            return;
        }
        // A container without children is rejected with code 2005, before any logo is added.
        if (container.getChildCount() <= 0) {
            platform.callEventToPlatform(4099, 2005, "have not children view in container", null);
            return;
        }
        // With a null feed ad the checks above still run, but nothing is bound and no event is
        // sent.
        if (null != mRealADData) {
            checkRemoveGDTView(container);
            // Event 4100 is reported only after both container checks pass.
            platform.report(4100);
            Context context = container.getContext();
            // The logo is a 20 dp square, converted to pixels for this container's display.
            int size = DensityUtil.dip2px(context, 20);
            ImageView adLogoImageView = new ImageView(context);
            adLogoImageView.setImageBitmap(mRealADData.getAdLogo());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            container.addView(adLogoImageView, lp);
            // Clicks on plain views and on creative views both report event 8, and a show reports
            // event 4, each carrying this data object.
            mRealADData.registerViewForInteraction(container, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                    LogUtil.d(TAG, "onAdClicked: ");
                    platform.callEventToPlatform(8, -1, "", TouTiaoNativeData.this);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                    LogUtil.d(TAG, "onAdCreativeClick: ");
                    platform.callEventToPlatform(8, -1, "", TouTiaoNativeData.this);
                }

                @Override
                public void onAdShow(TTNativeAd ttNativeAd) {
                    LogUtil.d(TAG, "onAdShow: ");
                    platform.callEventToPlatform(4, -1, "", TouTiaoNativeData.this);
                }
            });
        }
    }


    @Override
    public void release() {

    }
}
