/*
 * Lays out the inherited views with linear(): a horizontal group with a vertical icon, title and
 * description group first and the media view second.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 左文右图：左边图标、标题和描述，右边大图
 */
public class MintegralLTextRImageNativeView extends BaseMintegralNativeView {

    public MintegralLTextRImageNativeView(Activity activity) {
        super(activity);
    }

    @Override
    protected View layout() {
        return linear(LinearLayout.HORIZONTAL,
                linear(LinearLayout.VERTICAL, mIconView, mTitleView, mDescView), mMediaView);
    }
}
