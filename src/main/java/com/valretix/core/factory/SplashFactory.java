/*
 * Splash factory: getInstance casts the shared instance the base creates for AD_TYPE_SPLASH,
 * "Splash" is the type name handed to each channel table, and no special platforms are added.
 */
package com.valretix.core.factory;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.splash.BaseSplashPlatform;

import java.util.HashMap;

/**
 * 开屏广告的工厂
 */
public class SplashFactory extends BasePlatformFactory<BaseSplashPlatform> {

    public static SplashFactory getInstance() {
        return (SplashFactory) getInstance(AdData.AD_TYPE_SPLASH);
    }

    @Override
    protected void fillSpecialPlatform(HashMap<String, String> platformMap) {

    }

    @Override
    public String televisionType() {
        return "Splash";
    }
}
