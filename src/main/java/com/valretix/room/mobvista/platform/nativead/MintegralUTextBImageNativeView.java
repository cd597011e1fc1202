/*
 * Lays out the inherited views with linear() as one flat vertical group, in the order icon, title,
 * description, media.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 上文下图：图标、标题和描述在上，大图在下
 */
public class MintegralUTextBImageNativeView extends BaseMintegralNativeView {

    public MintegralUTextBImageNativeView(Activity activity) {
        super(activity);
    }

    @Override
    protected View layout() {
        return linear(LinearLayout.VERTICAL, mIconView, mTitleView, mDescView, mMediaView);
    }
}
