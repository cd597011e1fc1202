/*
 * Lays out the inherited views with linear(): a horizontal group with the media view first, then a
 * vertical group of icon, title and description.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 左图右文：左边大图，右边图标、标题和描述
 */
public class MintegralLImageRTextNativeView extends BaseMintegralNativeView {

    public MintegralLImageRTextNativeView(Activity activity) {
        super(activity);
    }

    @Override
    protected View layout() {
        return linear(LinearLayout.HORIZONTAL, mMediaView,
                linear(LinearLayout.VERTICAL, mIconView, mTitleView, mDescView));
    }
}
