/*
 * Rewarded video factory: getInstance casts the shared instance the base creates for
 * AD_TYPE_VIDEO, "Video" is the type name handed to each channel table, and no special platforms
 * are added.
 */
package com.valretix.core.factory;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.video.BaseVideoPlatform;

import java.util.HashMap;

/**
 * 激励视频的工厂
 */
public class VideoFactory extends BasePlatformFactory<BaseVideoPlatform> {

    public static VideoFactory getInstance() {
        return (VideoFactory) getInstance(AdData.AD_TYPE_VIDEO);
    }

    @Override
    protected void fillSpecialPlatform(HashMap<String, String> platformMap) {

    }

    @Override
    public String televisionType() {
        return "Video";
    }
}
