/*
 * A variant of the full-screen video interstitial that logs under its own tag and also gives the
 * SDK an express view size. Its getAdSlot adds the screen size in dp to the parent's orientation
 * and fixed image size rules.
 */
package com.valretix.room.toutiao.platform.interstitial;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.valretix.commom.utils.ScreenUtil;

/**
 * Toutiao Video v2
 */
public class ToutiaoVideoV2Interstitial extends ToutiaoVideoInterstitial {

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
        // The tag is set after super.init, so any logging inside the parent's init still uses the
        // inherited tag.
        TAG = "ValretixAds_" + ToutiaoVideoV2Interstitial.class.getSimpleName();
    }

    @Override
    public String getThirdPartyName() {
        return NAME;
    }

    @Override
    AdSlot getAdSlot(Context context) {
        boolean isLandscape;
        if (context != null) {
            // Unlike the parent, orientation is read from the passed context itself rather than
            // its application context.
            isLandscape = ScreenUtil.isLandscape(context);
        } else {
            isLandscape = false;
        }
        int orientation;
        if (isLandscape) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        // These 500x500 dp defaults stay when the context is null; otherwise the screen's width
        // and height in dp replace them.
        float screenWidthDP = 500;
        float screenHeightDP = 500;
        if (context != null) {
            screenWidthDP = ScreenUtil.getScreenWidthDP(context);
            screenHeightDP = ScreenUtil.getScreenHeightDP(context);
        }

        return new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(screenWidthDP, screenHeightDP)
                .setOrientation(orientation)
                .build();
    }
}
