/*
 * Lays out the inherited views with linear() as one flat vertical group, in the order media, icon,
 * title, description.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 上图下文：大图在上，下面依次是图标、标题和描述
 */
public class MintegralUImageBTextNativeView extends BaseMintegralNativeView {

    public MintegralUImageBTextNativeView(Activity activity) {
        super(activity);
    }

    @Override
    protected View layout() {
        return linear(LinearLayout.VERTICAL, mMediaView, mIconView, mTitleView, mDescView);
    }
}
