/*
 * Adapts the Mintegral native-ad SDK to the express native platform base class. checkBeforePreload
 * splits the block id into placement and unit ids, which loadAd uses to build one MtgNativeHandler
 * and start a load on the UI thread. The handler's listener turns each loaded Campaign into an
 * ExpressMintegralNativeAdInstance, hands the list to the base class, and then preloads the next
 * batch. Instances call back into the view registration methods and the campaign map, so SDK click
 * callbacks reach the matching ad data.
 */
package com.valretix.room.mobvista.platform.nativead;

import android.text.TextUtils;
import android.view.View;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;
import com.mintegral.msdk.out.NativeListener;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room.mobvista.platform.thirdparty.MTGAdManagerHolder;
import com.valretix.room.mobvista.platform.thirdparty.MTGSDKManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressMintegralNativeAdAdapter extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_ExpressMintegralNativeAdAdapter";

    /**
     * Held as an Object so it can go straight into the SDK's Object-valued property maps; both
     * load and preload ask for three ads.
     */
    private static final Object AD_NUM = 3;

    /**
     * Links each campaign to the ad data registered for it, so onAdClick can tell which ad was
     * clicked; entries leave on the instance's destroy.
     */
    private HashMap<Campaign, ExpressNativeAdData> mDataMap = new HashMap<>();

    private MtgNativeHandler mtgNativeHandler;

    private String placementId = "";
    private String unitId = "";

    private MTGNativeAdListener mtgNativeAdListener;

    @Override
    public boolean checkBeforePreload() {

        // The block id is either "placement,unit" or a bare unit id. For "123,456" placementId
        // becomes "123" and unitId "456", and parts after the second are ignored; for "456" the
        // placement is empty and the whole string is the unit id.
        if (!TextUtils.isEmpty(mThirdPartyBlockId)) {
            String[] ids = mThirdPartyBlockId.split(",");
            if (ids != null && ids.length >= 2) {
                placementId = ids[0];
                unitId = ids[1];
            } else {
                placementId = "";
                unitId = mThirdPartyBlockId;
            }
        }

        return super.checkBeforePreload();
    }

    /**
     * The native part of the SDK is a separate library, checked by the holder.
     */
    @Override
    public boolean isSDKInclude() {
        return MTGAdManagerHolder.isSDKIncluded();
    }

    @Override
    public String getThirdPartyName() {
        return "Mobvista";
    }

    @Override
    public String getPlatformVersion() {
        return "10.8.1";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new MTGSDKManager();
    }

    @Override
    public void loadAd() {
        LogUtil.i(TAG, "[Mintegral] Start to load express native ad: " + mUniqueKey);


        // The handler and listener are built on the first load only and reused afterwards, so ids
        // parsed later do not reach the handler.
        if (mtgNativeHandler == null) {
            Map<String, Object> properties = MtgNativeHandler.getNativeProperties(placementId, unitId);
            properties.put("layout_type", 0);

            properties.put("ad_num", AD_NUM);


            properties.put("native_video_width", 720);
            properties.put("native_video_height", 480);
            properties.put("videoSupport", true);

            mtgNativeHandler = new MtgNativeHandler(properties, getContext());
            mtgNativeAdListener = new MTGNativeAdListener();
            mtgNativeHandler.setAdListener(mtgNativeAdListener);
        }
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mtgNativeHandler.load();
            }
        });
    }

    /**
     * 预请求广告
     */
    private void preloadNative() {
        // Fetches the next batch ahead with the same settings as loadAd, keyed only by unit id;
        // onAdLoaded calls this after every load, empty or not.
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String, Object> preloadMap = new HashMap<>();
        preloadMap.put("layout_type", 0);
        preloadMap.put("unit_id", unitId);
        preloadMap.put("ad_num", AD_NUM);
        preloadMap.put("native_video_width", 720);
        preloadMap.put("native_video_height", 480);
        preloadMap.put("videoSupport", true);
        sdk.preload(preloadMap);
    }

    /**
     * 记录 Campaign 对应的广告数据，用于点击事件回调
     *
     * @param adData
     */
    void registerInteractionListener(Campaign campaign, final ExpressNativeAdData adData) {
        mDataMap.put(campaign, adData);
    }

    void unregisterInteractionListener(Campaign campaign) {
        mDataMap.remove(campaign);
    }

    /**
     * 注册View
     *
     * @param view    需要注册的广告容器
     * @param clicks  可点击的控件集合
     * @param campaign 对应广告的 Campaign 对象
     */
     boolean registerView(View view, List<View> clicks, Campaign campaign) {
        // True only when the handler exists and the SDK accepts the registration; any Throwable
        // becomes false, which stops the instance from rendering.
        try {
            if (null != mtgNativeHandler) {
                mtgNativeHandler.registerView(view, clicks, campaign);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    void unregisterView(View view, Campaign campaign) {
        if (mtgNativeHandler != null) {
            mtgNativeHandler.unregisterView(view, campaign);
        }
    }

    /**
     * Media-view clicks from the instance go through the same onAdClick path as SDK clicks, so
     * both send the same click event.
     */
    void onNativeAdMediaViewClick(Campaign campaign) {
        if (mtgNativeAdListener != null) {
            mtgNativeAdListener.onAdClick(campaign);
        }
    }

    private class MTGNativeAdListener implements NativeListener.NativeAdListener {
        @Override
        public void onAdLoaded(List<Campaign> list, int template) {
            // The list is stored with the base class before the load event fires, so the data is
            // in place when listeners react; a null or empty list is reported as a load failure
            // instead.
            if (list != null && list.size() > 0) {
                List<ExpressNativeAdData> adDataList = new ArrayList<>(list.size());
                for (Campaign campaign : list) {
                    adDataList.add(new ExpressMintegralNativeAdInstance(ExpressMintegralNativeAdAdapter.this, campaign));
                }
                setNativeADData(adDataList);
                callAdEvent(2, adDataList);
            } else {
                LogUtil.e(TAG,
                        "[Mintegral] load express native ad success, but ad instance list is empty");
                callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
            }

            preloadNative();
        }

        @Override
        public void onAdLoadError(String message) {
            LogUtil.e(TAG, "[Mintegral] load express native ad failed, " + message);
            setStatusCode(ValretixAdsConfig.STATUS_CODE_FAILED);
            callLoadFailedEvent(1800, message);
        }

        @Override
        public void onAdClick(Campaign campaign) {
            // If the campaign never registered through setNativeAdInteractionListener, or was
            // destroyed, the lookup yields null and null is passed as the ad data.
            LogUtil.d(TAG, "#onAdClick click ads success...");
            // 也由 onNativeAdMediaViewClick 转发调用
            callAdEvent(8, mDataMap.get(campaign));
        }

        @Override
        public void onAdFramesLoaded(List<Frame> list) {
            LogUtil.d(TAG, "#onAdFramesLoaded...");
        }

        @Override
        public void onLoggingImpression(int adSourceType) {
            LogUtil.d(TAG, "#onLoggingImpression Display ads success..." + adSourceType);
        }
    }
}
