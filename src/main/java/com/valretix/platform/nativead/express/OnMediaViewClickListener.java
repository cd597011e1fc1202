/*
 * Single callback receiving the ad object behind a tapped media view.
 */
package com.valretix.platform.nativead.express;

/**
 * 模板视图里的媒体视图（大图/视频）被点击
 */
public interface OnMediaViewClickListener {

    void onClick(Object object);
}
