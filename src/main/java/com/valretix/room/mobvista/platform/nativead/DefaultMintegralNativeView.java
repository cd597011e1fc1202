/*
 * Lays out the inherited icon, title, description and media views by passing them to linear(): a
 * horizontal group with the icon first, then a vertical group of title, description and media.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 核心视图组-带左侧icon：左边图标，右边标题、描述和大图
 */
public class DefaultMintegralNativeView extends BaseMintegralNativeView {

    public DefaultMintegralNativeView(Activity activity) {
        super(activity);
    }

    @Override
    protected View layout() {
        return linear(LinearLayout.HORIZONTAL, mIconView,
                linear(LinearLayout.VERTICAL, mTitleView, mDescView, mMediaView));
    }
}
