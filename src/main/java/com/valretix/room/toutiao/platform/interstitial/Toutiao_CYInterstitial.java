/*
 * A full-screen video interstitial that behaves like its parent but reports the name Toutiao_CY
 * and logs under its own tag, which is set right after the parent's init.
 */
package com.valretix.room.toutiao.platform.interstitial;

/**
 * Toutiao_CY
 */
public class Toutiao_CYInterstitial extends ToutiaoVideoInterstitial {

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
        TAG = "ValretixAds_" + Toutiao_CYInterstitial.class.getSimpleName();
    }

    @Override
    public String getThirdPartyName() {
        return "Toutiao_CY";
    }
}
