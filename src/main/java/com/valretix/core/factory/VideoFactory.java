package com.valretix.core.factory;

import com.valretix.platform.video.BaseVideoPlatform;

import java.util.HashMap;

/**
 * 激励视频的工厂
 */
public class VideoFactory extends BasePlatformFactory<BaseVideoPlatform> {

    public static VideoFactory getInstance() {
        return (VideoFactory) getInstance(1);
    }

    @Override
    protected void fillSpecialPlatform(HashMap<String, String> platformMap) {

    }

    @Override
    public String televisionType() {
        return "Video";
    }
}
