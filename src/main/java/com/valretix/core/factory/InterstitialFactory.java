/*
 * Interstitial factory: getInstance casts the shared instance the base creates for
 * AD_TYPE_INTERSTITIAL, "Interstitial" is the type name handed to each channel table, and no
 * special platforms are added.
 */
package com.valretix.core.factory;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.interstitial.BaseInsertPlatform;

import java.util.HashMap;

/**
 * 插屏的工厂
 */
public class InterstitialFactory extends BasePlatformFactory<BaseInsertPlatform> {

    public static InterstitialFactory getInstance() {
        return (InterstitialFactory) getInstance(AdData.AD_TYPE_INTERSTITIAL);
    }

    @Override
    protected void fillSpecialPlatform(HashMap<String, String> platformMap) {

    }

    @Override
    public String televisionType() {
        return "Interstitial";
    }
}
