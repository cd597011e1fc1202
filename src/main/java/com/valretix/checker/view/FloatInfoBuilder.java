/*
 * Collects the settings for a FloatValretixInfoView. build() passes the builder itself to the
 * view's constructor, which reads these package-private fields once, so changes made after build
 * have no effect. Setters only store values; all checks and defaults happen in the view.
 */
package com.valretix.checker.view;

import android.content.Context;

import com.valretix.checker.bean.AppInfoBean;

import java.util.Set;

import org.json.JSONObject;

/**
 * 检查窗信息界面的构造类；未设置（null）的宽高、颜色和字号用默认值
 */
public class FloatInfoBuilder {
    /**
     * Package-private so the view in this package reads them without getters.
     */
    final Context context;
    Integer width;
    Integer height;
    Integer backgroundColor;
    Integer textColor;
    Integer textSize;
    AppInfoBean appInfoBean;
    String jsonObjectString;
    /**
     * A set object wins over the string; if neither is set, building from a null string throws and
     * the view shows a check-failure line instead.
     */
    JSONObject jsonObject;
    /**
     * Stored as given, not copied; the view joins it with " , " and shows no line when it is null
     * or empty.
     */
    Set<String> blockIds;

    /**
     * Private, so instances come only from create.
     */
    private FloatInfoBuilder(Context context) {
        this.context = context;
    }

    public static FloatInfoBuilder create(Context context) {
        return new FloatInfoBuilder(context);
    }

    public FloatInfoBuilder setWidth(Integer width) {
        this.width = width;
        return this;
    }

    public FloatInfoBuilder setHeight(Integer height) {
        this.height = height;
        return this;
    }

    public FloatInfoBuilder setAppInfoBean(AppInfoBean appInfoBean) {
        this.appInfoBean = appInfoBean;
        return this;
    }

    public FloatInfoBuilder setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public FloatInfoBuilder setTextColor(Integer textColor) {
        this.textColor = textColor;
        return this;
    }

    public FloatInfoBuilder setTextSize(Integer textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * 验收点的json字符串，未设置json对象时使用
     */
    public FloatInfoBuilder setJsonObjectString(String jsonObjectString) {
        this.jsonObjectString = jsonObjectString;
        return this;
    }

    public FloatInfoBuilder setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    public FloatInfoBuilder setBlockIdsFromClients(Set<String> blockIds) {
        this.blockIds = blockIds;
        return this;
    }

    /**
     * Runs the check tasks, so it is called on the main thread.
     */
    public FloatValretixInfoView build() {
        // The view reads the builder only in its constructor.
        return new FloatValretixInfoView(this);
    }
}
