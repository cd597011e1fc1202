/*
 * Adapts one NativeUnifiedADData to the platform's AbstractNativeData. The text and image getters
 * forward to the SDK object and fall back to an empty string, or to null for the image list, when
 * it is absent. bindAdToView checks the caller's container and wraps it in GDT's NativeAdContainer
 * unless its parent already is one. It then binds the click views to the SDK ad and forwards
 * exposure, click and error callbacks to the owning FixedGDTNativeAd as events 4, 8 and 4099.
 * release removes the container that this object inserted, if there is one.
 */
package com.valretix.room.gdt.platform.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.commom.utils.LogUtil;
import com.valretix.openapi.MGNativeAd;
import com.valretix.platform.nativead.AbstractNativeData;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Description : 作为一个装饰类，包装了<code>NativeUnifiedADData</code>对象
 */
@SuppressWarnings("ALL")
class GDTNativeData extends AbstractNativeData {


    /**
     * Owning platform, used to send events and reports for this ad.
     */
    private FixedGDTNativeAd platform;

    /**
     * Set only when bindAdToView inserts a new NativeAdContainer; it stays null when the
     * container's parent was already one.
     */
    private ViewGroup mView;
    /**
     * 包装一个<code>NativeUnifiedADData</code>对象
     */
    private NativeUnifiedADData mRealADData;


    GDTNativeData(FixedGDTNativeAd platform, NativeUnifiedADData adData) {
        this.platform = platform;
        mRealADData = adData;
    }

    /**
     * 获取真实的原生广告数据
     */
    NativeUnifiedADData getRealAdData() {
        return mRealADData;
    }

    @Override
    public List<String> getImageUrlList() {
        if (mRealADData == null) {
            return null;
        }
        return mRealADData.getImgList();
    }

    @Override
    public String getImageUrl() {
        if (mRealADData == null) {
            return "";
        }
        return mRealADData.getImgUrl();
    }

    @Override
    public String getIconUrl() {
        if (mRealADData == null) {
            return "";
        }
        return mRealADData.getIconUrl();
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
        return mRealADData.getDesc();
    }

    @Override
    public String getActionText() {
        // The same fixed label is returned for every ad, whatever the SDK data holds.
        return "查看详情";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getAdType() {
        if (mRealADData == null) {
            return 0;
        }
        // The SDK pattern type is remapped 1→2, 2→4, 3→3 and 4→1. Any other value, or a missing
        // SDK object, gives 0.
        switch (mRealADData.getAdPatternType()) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 3;
            case 4:
                return 1;
            default:
                break;
        }
        return 0;
    }

    @Override
    public void bindAdToView(final ViewGroup container, List<View> clickViewList, List<View>
            creativeViewList, final MGNativeAd.NativeAdInteractCallback interactionListener) {
        // A null container or one that is not VISIBLE (INVISIBLE or GONE) gets event 4099 with
        // code 2004, no wrapper attached, and no binding.
        if (container == null || container.getVisibility() != View.VISIBLE) {
            platform.callEventToPlatform(4099,
                    2004,
                    "container is null or invisible",
                    null);
            return;
        }
        // An empty container gets event 4099 with code 2005 and this wrapper attached, and nothing
        // is bound.
        if (container.getChildCount() <= 0) {
            platform.callEventToPlatform(4099,
                    2005,
                    "have not children view in container",
                    this);
            return;
        }
        // The container's parent is cast to ViewGroup, and isGDTADContainer decides whether it is
        // already usable as the GDT container.
        ViewGroup needRemoveParent = (ViewGroup) container.getParent();
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        NativeAdContainer gdtNativeAdContainer;
        if (!isGDTADContainer(needRemoveParent)) {
            LogUtil.d("不是GDTADContainer, 添加...");
            gdtNativeAdContainer = new NativeAdContainer(container.getContext());
            // The new container takes the original's index and layout params and then adopts the
            // original. For example, a container at index 1 of its parent leaves the wrapper at
            // index 1 with the same sizing.
            int index = needRemoveParent.indexOfChild(container);
            needRemoveParent.removeView(container);
            needRemoveParent.addView(gdtNativeAdContainer, index, layoutParams);
            gdtNativeAdContainer.addView(container);
            mView = gdtNativeAdContainer;
        } else {
            LogUtil.d("已经是GDTADContainer, 不进行操作...");
            gdtNativeAdContainer = (NativeAdContainer) needRemoveParent;
        }
        // add hook point
        platform.report(4100);
        //绑定点击、曝光事件
        mRealADData.bindAdToView(container.getContext(), gdtNativeAdContainer, null, clickViewList);
        // The event listener is set after binding, and each callback reports this wrapper to the
        // platform.
        mRealADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                LogUtil.i("ValretixAds_FixedGDTNativeAdData", "开始展示！");
                platform.callEventToPlatform(4,
                        -1,
                        "", GDTNativeData.this);
            }

            @Override
            public void onADClicked() {
                LogUtil.i("ValretixAds_FixedGDTNativeAdData", "点击了广告！");
                platform.callEventToPlatform(8,
                        -1,
                        "", GDTNativeData.this);
            }

            @Override
            public void onADError(AdError error) {
                LogUtil.i("ValretixAds_FixedGDTNativeAdData", "出错了！");
                // SDK errors are reported as event 4099 with code 1800 and the SDK code and
                // message joined by a space.
                platform.callEventToPlatform(4099,
                        1800,
                        error.getErrorCode() + " " + error.getErrorMsg(), GDTNativeData.this);
            }

            @Override
            public void onADStatusChanged() {
                // 视频状态改变
            }
        });
    }

    @Override
    public void release() {
        // Removes only the inserted wrapper, which still holds the caller's container, from its
        // parent. Nothing happens when no wrapper was inserted or it is already detached.
        if (mView != null) {
            ViewGroup needRemoveParent = (ViewGroup) mView.getParent();
            if (needRemoveParent != null) {
                needRemoveParent.removeView(mView);
            }
        }
    }

}
