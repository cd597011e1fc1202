/*
 * Base for per-channel native data, with helpers that detect and undo a wrapper container placed
 * around the host's view.
 */
package com.valretix.platform.nativead;

import android.view.ViewGroup;

import com.valretix.ads.api.NativeData;

/**
 * 各渠道自渲染数据的基类
 */
public abstract class AbstractNativeData implements NativeData {

    /**
     * GDT 绑定时包在媒体容器外的 NativeAdContainer，按类名判断，不依赖 GDT SDK
     */
    private static final String GDT_AD_CONTAINER = "com.qq.e.ads.nativ.widget.NativeAdContainer";

    /**
     * 该父布局是否是 GDT 的 NativeAdContainer
     */
    protected boolean isGDTADContainer(ViewGroup parent) {
        // Matches the exact class name, so a subclass of the wrapper is not recognized.
        return parent != null && GDT_AD_CONTAINER.equals(parent.getClass().getName());
    }

    /**
     * 容器曾绑定过 GDT 广告时，去掉外面包的 NativeAdContainer，容器放回它原来的位置
     */
    protected void checkRemoveGDTView(ViewGroup container) {
        ViewGroup gdtContainer = (ViewGroup) container.getParent();
        if (!isGDTADContainer(gdtContainer) || !(gdtContainer.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) gdtContainer.getParent();
        int index = parent.indexOfChild(gdtContainer);
        // The container must leave the wrapper before it is added to the parent, since Android
        // refuses to add a view that still has a parent. Reusing the wrapper's index and layout
        // params keeps the container in the same spot.
        gdtContainer.removeView(container);
        parent.removeView(gdtContainer);
        parent.addView(container, index, gdtContainer.getLayoutParams());
    }
}
