/*
 * Requests template (express) native ads from the Toutiao SDK for one slot and turns the result
 * into platform ad data. loadAd reads the slot's accepted size, fills in defaults, builds an
 * AdSlot and hands a listener to loadNativeExpressAd. On success the listener wraps each returned
 * TTNativeExpressAd in an ExpressTTNativeAdData bound to this adapter, stores the list and raises
 * event 2; otherwise it reports a load failure. The wrappers later call back into this adapter to
 * report shows, clicks and render results.
 */
package com.valretix.room.toutiao.platform.nativead;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.PackageUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

import java.util.ArrayList;
import java.util.List;

public class ExpressTTNativeAd extends
        AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_ExpressTTNativeAd";

    @Override
    public void loadAd() {
        LogUtil.i(TAG, "[TouTiao] Start to load express native ad: " + mUniqueKey);

        // A width of -1 or 0 falls back to the screen width in dp from ScreenUtil, so a slot with
        // no usable width still requests a view as wide as the screen; a height of -2 is sent to
        // the SDK as 0.
        float width = mSlot.getExpressViewAcceptedWidth();
        float height = mSlot.getExpressViewAcceptedHeight();

        if (width == -1 || width == 0) {
            width = ScreenUtil.getScreenWidthDP(getContext());
        }

        if (height == -2) {
            height = 0;
        }

        PackageUtil.getAppName(getContext());
        // Each call builds a new ToutiaoSDKManager through getPlatformSDKManager and takes its
        // TTAdManager; nothing is cached between loads here.
        TTAdManager ttAdManager = getPlatformSDKManager().getSDKController();

        TTAdNative ttAdNative = ttAdManager.createAdNative(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getThirdPartyBlockId()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(mSlot.getAdCount())
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, String.format("[TouTiao] load express native ad failed, %d:%s",
                        code, message));
                callLoadFailedEvent(1800,
                        code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated as failure 1002 rather than as a successful
                // load, so the platform never receives an empty ad list.
                if (ads != null && ads.size() > 0) {
                    LogUtil.d(TAG, "onNativeExpressAdLoad: " + ads.size());
                    List<ExpressNativeAdData> adDataList = new ArrayList<>(ads.size());
                    for (TTNativeExpressAd ad : ads) {
                        adDataList.add(new ExpressTTNativeAdData(ExpressTTNativeAd.this, ad));
                    }
                    setNativeADData(adDataList);
                    callAdEvent(2, adDataList);

                } else {
                    LogUtil.e(TAG,
                            "[TouTiao] load express native ad success, but ad instance list is empty");
                    callLoadFailedEvent(
                            1002,
                            "Ad request returned,  but ad data is empty.");
                }
            }
        });
    }

    @Override
    public String getThirdPartyName() {
        return "Toutiao";
    }

    @Override
    public String getPlatformVersion() {
        return "3.4.1.2";
    }

    @Override
    public ToutiaoSDKManager getPlatformSDKManager() {
        return new ToutiaoSDKManager();
    }
}
