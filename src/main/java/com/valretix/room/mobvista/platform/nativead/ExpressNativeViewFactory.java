/*
 * Maps a template number to the IExpressNativeView implementation for that layout, building a new
 * view bound to the given activity on each call with nothing cached.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.app.Activity;

import com.mintegral.msdk.out.Campaign;

/**
 * 创建不同模板的 Mintegral 自渲染广告形式
 *
 */
public class ExpressNativeViewFactory {

    /**
     * 核心视图组
     */
    public static final int TYPE_CORE_VIEW = 5;

    /**
     * 核心视图组-带左侧icon
     */
    public static final int TYPE_CORE_ICON_VIEW = 0;

    /**
     * 左图右文
     */
    public static final int TYPE_LEFT_IMAGE_RIGHT_TEXT_VIEW = 1;

    /**
     * 左文右图
     */
    public static final int TYPE_LEFT_TEXT_RIGHT_IMAGE_VIEW = 2;

    /**
     * 上文下图
     */
    public static final int TYPE_UP_TEXT_BOTTOM_IMAGE = 3;

    /**
     * 上图下文
     */
    public static final int TYPE_UP_IMAGE_BOTTOM_TEXT = 4;

    /**
     * 创建不同样式的Mintegral View
     *
     * @param activity context
     * @param type     类别
     * @return {@link IExpressNativeView}
     */
    public static IExpressNativeView<Campaign> createNativeView(Activity activity, int type) {
        IExpressNativeView<Campaign> view;
        // Numbers outside 0 to 5 fall back to the same view as TYPE_CORE_ICON_VIEW, so the method
        // never returns null; type 7, for example, yields a DefaultMintegralNativeView.
        switch (type) {
            case TYPE_CORE_ICON_VIEW:
                view = new DefaultMintegralNativeView(activity);
                break;
            case TYPE_LEFT_IMAGE_RIGHT_TEXT_VIEW:
                view = new MintegralLImageRTextNativeView(activity);
                break;
            case TYPE_LEFT_TEXT_RIGHT_IMAGE_VIEW:
                view = new MintegralLTextRImageNativeView(activity);
                break;
            case TYPE_UP_TEXT_BOTTOM_IMAGE:
                view = new MintegralUTextBImageNativeView(activity);
                break;
            case TYPE_UP_IMAGE_BOTTOM_TEXT:
                view = new MintegralUImageBTextNativeView(activity);
                break;
            // TYPE_CORE_VIEW is 5 although it is declared first, so the constants' values do not
            // follow their order in the class.
            case TYPE_CORE_VIEW:
                view = new MintegralCoreImageNativeView(activity);
                break;

            default:
                view = new DefaultMintegralNativeView(activity);
        }

        return view;
    }
}
