/*
 * Contract for a template ad view over a data type T. Callers fetch its root view and clickable
 * views, register render, close and media-click listeners, render one item, and destroy it.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.view.View;

import com.valretix.platform.nativead.express.OnCloseListener;
import com.valretix.platform.nativead.express.OnMediaViewClickListener;
import com.valretix.platform.nativead.express.OnRenderListener;

import java.util.List;

/**
 * 一种样式的模板视图：render(data) 画出一条广告，结果告知 OnRenderListener
 */
public interface IExpressNativeView<T> {

    View getView();

    /**
     * The views whose tap is a click of the ad.
     */
    List<View> getClickableViewList();

    void render(T data);

    void destroy();

    void setOnRenderListener(OnRenderListener listener);

    void setOnCloseListener(OnCloseListener listener);

    void setOnMediaViewClickListener(OnMediaViewClickListener listener);
}
