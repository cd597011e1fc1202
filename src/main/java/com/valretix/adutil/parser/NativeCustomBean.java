/*
 * Bundles what one template display needs: the block, the ad content, the unpacked template folder
 * in html, and time, score and action as strings, all set by the constructor.
 */
package com.valretix.adutil.parser;

/**
 * 一次模板展示所需的全部数据
 */
public class NativeCustomBean {
    public String ourBlockId;
    public NativeAdBean nativeAdBean;
    /** 解压后的模板目录，其中有 index.html */
    public String html;
    public String time;
    public String score;
    public String action;

    public NativeCustomBean(String ourBlockId, NativeAdBean nativeAdBean, String html, String time,
                            String score, String action) {
        this.ourBlockId = ourBlockId;
        this.nativeAdBean = nativeAdBean;
        this.html = html;
        this.time = time;
        this.score = score;
        this.action = action;
    }
}
