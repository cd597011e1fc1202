/*
 * Plan configuration whose only override reports AdData.AD_TYPE_VIDEO as its ad type. The media
 * goes to the AdxConfig base constructor unchanged.
 */
package com.valretix.room.valretix.adx.config;

import com.valretix.commom.parse.AdData;
import com.valretix.room.valretix.adx.base.AdxConfig;
import com.valretix.room.valretix.adx.base.AdxMedia;

/**
 * 激励视频的 DSP 计划配置
 */
public class AdxVideoConfig extends AdxConfig {

    public AdxVideoConfig(AdxMedia media) {
        super(media);
    }

    @Override
    protected int getAdType() {
        return AdData.AD_TYPE_VIDEO;
    }
}
