/*
 * Extends the Toutiao_CY video interstitial with an express-view slot: orientation is read from
 * the application context, and the express view is sized to the screen in dp. init swaps in its
 * own log tag after the parent's init, and the reported name stays Toutiao_CY.
 */
package com.valretix.room.toutiao.platform.interstitial;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.valretix.commom.utils.ScreenUtil;

/**
 * Toutiao_CY
 */
public class Toutiao_CY_V2Interstitial extends Toutiao_CYInterstitial {

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
        TAG = "ValretixAds_" + Toutiao_CY_V2Interstitial.class.getSimpleName();
    }

    @Override
    public String getThirdPartyName() {
        return "Toutiao_CY";
    }

    @Override
    AdSlot getAdSlot(Context context) {
        boolean isLandscape;
        if (context != null) {
            isLandscape = ScreenUtil.isLandscape(context.getApplicationContext());
        } else {
            isLandscape = false;
        }
        int orientation;
        if (isLandscape) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        // Without a context the express view falls back to 500x500 dp and the orientation to
        // portrait (1).
        float screenWidthDP = 500;
        float screenHeightDP = 500;
        if (context != null) {
            screenWidthDP = ScreenUtil.getScreenWidthDP(context);
            screenHeightDP = ScreenUtil.getScreenHeightDP(context);
        }

        // The image size stays fixed at 1080x1920; only the express view size follows the screen.
        return new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(screenWidthDP, screenHeightDP)
                .setOrientation(orientation)
                .build();
    }
}
