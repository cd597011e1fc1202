/*
 * Lays out the inherited views with linear(): a vertical group with the media view first, then a
 * horizontal group of the icon beside a vertical title-and-description group.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 核心视图组：大图在上，其下是图标、标题和描述
 */
public class MintegralCoreImageNativeView extends BaseMintegralNativeView {

    public MintegralCoreImageNativeView(Activity activity) {
        super(activity);
    }

    @Override
    protected View layout() {
        return linear(LinearLayout.VERTICAL, mMediaView,
                linear(LinearLayout.HORIZONTAL, mIconView, linear(LinearLayout.VERTICAL, mTitleView, mDescView)));
    }
}
