/*
 * Requests native ads for one block and hands them to the express-native platform base class as
 * items that render their own view. loadAd sets a status, builds the request parameters, and
 * creates and starts a NativeAd loader with a callback. On a non-empty result the callback wraps
 * each item in MGExpressNativeAdData, stores the list and raises an ad event. On an empty result
 * or a load error it reports a load failure.
 */
package com.valretix.room.valretix.platform.express;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room.valretix.MGSDKManagerStub;
import com.valretix.room.valretix.platform.natived.AdLoadListener;
import com.valretix.room.valretix.platform.natived.NativeAd;
import com.valretix.room.valretix.platform.natived.data.NativeAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads native ad data from the Valretix DSP and wraps each item as express ad data that renders its
 * own view.
 */
public class MGExpressNativeAd extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_MGExpressNativeAd";

    /**
     * Loader of the latest request; each loadAd replaces it with a new instance.
     */
    private NativeAd mNativeAd;

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level,
                     boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
        // Set after super.init, so this value holds once init returns.
        isDSP = true;
    }

    @Override
    public void loadAd() {
        LogUtil.d(TAG, String.format("Start to load ValreTixExpressNativeAd : " + mUniqueKey));

        // The status is set before the request starts. The empty-result path sets another status,
        // while the error path leaves it unchanged.
        setStatusCode(1);

        // Request parameters for NativeAd: the app key, the third-party block id as the slot, and
        // the express-native ad type with a fixed sub type.
        Map<String, Object> extra = new HashMap<>();

        // 广告标识
        extra.put("param_app_key", mAppKey);

        // 流量位标识
        extra.put("param_block_id", getThirdPartyBlockId());

        // 广告类型
        extra.put("param_ad_type", AdData.AD_TYPE_EXPRESS_NATIVE);
        extra.put("param_ad_sub_type", 51);

        mNativeAd = new NativeAd(getContext(), extra, new AdLoadListener() {

            @Override
            public void onAdLoaded(List<NativeAdData> adList) {

                //广告数据不是空的情况
                if (null != adList && adList.size() > 0) {
                    LogUtil.d(TAG, "Load ads success, total number of ads is " + adList.size());

                    List<ExpressNativeAdData> expressNativeADDataList = new ArrayList<>(adList.size());
                    MGExpressNativeAdData mgData;
                    for (NativeAdData naData : adList) {
                        LogUtil.i("NativeAdData : " + naData.getActionText());
                        LogUtil.i("NativeAdData : " + naData.getDescription());
                        LogUtil.i("NativeAdData : " + naData.getIconUrl());
                        LogUtil.i("NativeAdData : " + naData.getImageUrl());
                        LogUtil.i("NativeAdData : " + naData.getTitle());
                        LogUtil.i("NativeAdData : " + naData.getAdLogo());
                        LogUtil.i("NativeAdData : " + naData.getAdType());
                        LogUtil.i("NativeAdData : " + naData.getImageUrlList());

                        //信息流广告返回
                        mgData = new MGExpressNativeAdData(MGExpressNativeAd.this, MGExpressNativeAd.this.getContext(), naData);
                        expressNativeADDataList.add(mgData);
                    }

                    // The list is stored on the platform before the event that reports it is
                    // raised.
                    MGExpressNativeAd.this.setNativeADData(expressNativeADDataList);
                    callAdEvent(2, expressNativeADDataList);
                }
                //广告数据是空的情况
                else {
                    // A response whose list is null or empty counts as a failure with code 1002.
                    setStatusCode(4);
                    callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                }
            }

            @Override
            public void onAdLoadFailed(int errCode, String errMsg) {
                LogUtil.w(TAG, String.format("Load HouseAD dsp failed, errCode=%s errMsg=%s", errCode, errMsg));
                // The loader's code and message are joined into the failure text under the fixed
                // code 1800; unlike the empty case, no status code is set here.
                callLoadFailedEvent(1800, errCode + " " + errMsg);
            }
        });

        mNativeAd.loadAd();
    }

    @Override
    public String getThirdPartyName() {
        return "Valretix";
    }

    @Override
    public String getPlatformVersion() {
        return "6.1.2.0";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        // Returns a new stub instance on every call.
        return new MGSDKManagerStub();
    }
}
