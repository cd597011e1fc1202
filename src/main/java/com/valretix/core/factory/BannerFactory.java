/*
 * Banner factory: getInstance casts the shared instance the base creates for AD_TYPE_BANNER,
 * "Banner" is the type name handed to each channel table, and no special platforms are added.
 */
package com.valretix.core.factory;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.banner.BaseBannerPlatform;

import java.util.HashMap;

/**
 * Banner 的工厂
 */
public class BannerFactory extends BasePlatformFactory<BaseBannerPlatform> {

    public static BannerFactory getInstance() {
        return (BannerFactory) getInstance(AdData.AD_TYPE_BANNER);
    }

    @Override
    protected void fillSpecialPlatform(HashMap<String, String> platformMap) {

    }

    @Override
    public String televisionType() {
        return "Banner";
    }
}
