/*
 * Plain public fields carrying one native ad's text and image urls, the app's own identity, and
 * the icon's average colour as three separate ints.
 */
package com.valretix.adutil.parser;

/**
 * 交给原生模板页面展示的广告内容
 */
public class NativeAdBean {
    public String platformName;
    public String ourBlockId;
    public String title;
    public String desc;
    public String iconUrl;
    public String imageUrl;
    /** 应用的图标、名称与描述（聚合配置的 globalConfig） */
    public String icon;
    public String appName;
    public String appDesc;
    /** 图标的平均颜色 */
    public int red;
    public int green;
    public int blue;
}
