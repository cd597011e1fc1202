/*
 * Single callback receiving the view whose close control was tapped.
 */
package com.valretix.platform.nativead.express;

import android.view.View;

/**
 * 模板视图的关闭按钮被点击
 */
public interface OnCloseListener {

    void onClose(View view);
}
