/*
 * Loads Toutiao feed ads for a slot and hands them to the platform as NativeData. loadAd creates
 * the TTAdManager and a TTAdNative only when they are missing and caches both in fields for later
 * loads. It then requests feed ads with a FeedLoadListener. On success the listener wraps each
 * TTFeedAd in a TouTiaoNativeData bound to this adapter, stores the list and raises event 2;
 * otherwise it reports a load failure.
 */
package com.valretix.room.toutiao.platform.nativead;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.valretix.ads.api.NativeData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 穿山甲origin型广告适配层
 * </p>
 */
public class FixedToutiaoNativeAd extends AbstractFixedNativePlatform {

    private static String TAG = "ValretixAds_FixedToutiaoNativeAd";

    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;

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

    @Override
    public void loadAd() {
        LogUtil.d(TAG, "loadAd: " + mUniqueKey);
        //创建TTAdNative对象
        if (mTTAdManager == null) {
            mTTAdManager = getPlatformSDKManager().getSDKController();
        }
        if (mTTAdNative == null) {
            mTTAdNative = mTTAdManager.createAdNative(getContext().getApplicationContext());
        }

        //创建feed广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getThirdPartyBlockId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1280, 720)
                .setAdCount(mSlot.getAdCount())
                .build();

        //请求广告
        mTTAdNative.loadFeedAd(adSlot, new FeedLoadListener());
    }

    /**
     * feed广告请求监听器
     */
    class FeedLoadListener implements TTAdNative.FeedAdListener {

        public FeedLoadListener() {
        }

        @Override
        public void onError(int errCode, String errMsg) {
            LogUtil.w(TAG, "Load ads failed, " +
                    "ErrorCode= " + errCode + ", " +
                    "ErrorMsg= " + errMsg);

            // The SDK's code and message are joined with a space to form the message of failure
            // 1800.
            callLoadFailedEvent(1800, errCode + " " + errMsg);
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {

            // A null or empty list counts as failure 1002, matching the express adapter.
            if (list != null && list.size() > 0) {
                List<NativeData> adDataList = new ArrayList<>(list.size());
                for (TTFeedAd ttFeedAd : list) {
                    adDataList.add(new TouTiaoNativeData(FixedToutiaoNativeAd.this, ttFeedAd));

                }
                setNativeADData(adDataList);
                callAdEvent(2, adDataList);

            } else {
                LogUtil.w(TAG,
                        "Load ads failed, method '#onNativeAdLoad' is invoked, but no data return.");
                callLoadFailedEvent(
                        1002,
                        "Ad request returned,  but ad data is empty."
                );
            }
        }
    }
}
