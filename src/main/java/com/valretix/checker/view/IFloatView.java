package com.valretix.checker.view;

import android.view.View;

/**
 * 悬浮窗里显示的内容
 */
public interface IFloatView {

    /**
     * The same view each call; the window moves it to each activity it shows on.
     */
    View getView();
}
