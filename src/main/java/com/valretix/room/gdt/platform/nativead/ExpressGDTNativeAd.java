/*
 * Loads template-rendered native ads through the SDK's NativeExpressAD and hands them to
 * AbstractExpressNativePlatform as ExpressNativeAdData. loadAd builds the SDK loader once, using
 * the slot's size or a full-width, auto-height default plus fixed video options, and then requests
 * mSlot.getAdCount() ads. onADLoaded wraps each returned view in an ExpressGDTNativeAdData,
 * records it in dataMap and passes the whole list on. The later render-failure, exposure, click
 * and close callbacks receive only the SDK view, so they use dataMap to find the matching wrapper
 * for the event.
 */
package com.valretix.room.gdt.platform.nativead;

import android.util.Log;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room.gdt.platform.thirdparty.GDTSDKManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressGDTNativeAd extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_ExpressGDTNativeAd";
    private NativeExpressAD nativeExpressAD;
    /**
     * Keyed by SDK view instance, with one entry added for each view in a successful load. A
     * callback for a view that is not in the map passes null as the ad data.
     */
    Map<NativeExpressADView, ExpressGDTNativeAdData> dataMap = new HashMap<>();

    @Override
    public void loadAd() {
        LogUtil.i(TAG, "Start to load express native ad " + mUniqueKey);
        AdSlot.ADSize adSize = mSlot.getAdSize();
        // With no slot size, the loader falls back to the SDK's full-width and auto-height
        // constants.
        if(adSize == null){
            adSize = new AdSlot.ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }
        // The loader, its video options and its ADListener are created on the first load only, so
        // the options set here apply to every later load.
        if (null == nativeExpressAD) {
            nativeExpressAD = new NativeExpressAD(getContext(), new ADSize(adSize.getWidth(), adSize.getHeight()), mThirdPartyBlockId, getThirdPartyBlockId(), new ADListener());
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setNeedCoverImage(true)
                    .setAutoPlayMuted(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .setNeedProgressBar(false)
                    .setAutoPlayPolicy(0)
                    .build());
            nativeExpressAD.setVideoPlayPolicy(1);
        }
        // Asks for as many ads as the slot requests; results arrive in ADListener, either in
        // onADLoaded or in onNoAD.
        nativeExpressAD.loadAD(mSlot.getAdCount());
    }

    @Override
    public String getThirdPartyName() {
        return "GDT";
    }

    @Override
    public String getPlatformVersion() {
        return "4.330.1200";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new GDTSDKManager();
    }

    @Override
    public boolean isSDKInclude() {
        return true;
    }

    void registerInteractionListener(NativeExpressADView expressADView, MGExpressAd.ExpressAdInteractCallback  userAdListener) {
    }

    void unregisterInteractionListener(NativeExpressADView expressADView) {
    }

    class ADListener implements NativeExpressAD.NativeExpressADListener {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // A null or empty list counts as a load failure with the failed status and code 1002,
            // so no empty list ever reaches callAdEvent.
            if (list == null || list.isEmpty()) {
                LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                setStatusCode(ValretixAdsConfig.STATUS_CODE_FAILED);
                callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                return;
            }

            LogUtil.i(TAG, "Express native ads load success : " + list);
            List<ExpressNativeAdData> adDataList = new ArrayList<>();
            for (NativeExpressADView viewInternal : list) {
                // This platform is passed twice: once as the BasicPlatform used for reporting, and
                // once as the ExpressGDTNativeAd used for listener registration and
                // unregistration.
                ExpressGDTNativeAdData adData = new ExpressGDTNativeAdData(ExpressGDTNativeAd.this, ExpressGDTNativeAd.this, viewInternal);
                adDataList.add(adData);
                dataMap.put(viewInternal, adData);
            }

            // The list is stored with setNativeADData before event 2 delivers the same list.
            setNativeADData(adDataList);

            callAdEvent(2, adDataList);
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            LogUtil.w(TAG, "Render ads failed...");
            Log.e("tag_valretix", "[ValretixExpressNativeAd] Show error : AD template rendering failed.");
            // A render failure is sent as show failure 2600 together with this view's wrapper
            // looked up in dataMap.
            callShowFailedEvent(2600, "Render ads failed..",  dataMap.get(nativeExpressADView));
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Render ads success...");
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Display ads success...");
            // Exposure, click and close forward events 4, 8 and 16, each with the wrapper found
            // for that view.
            callAdEvent(4, dataMap.get(nativeExpressADView));
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Click ads success...");
            callAdEvent(8,  dataMap.get(nativeExpressADView));

        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            LogUtil.d(TAG, "Close ads success...");
            callAdEvent(16,  dataMap.get(nativeExpressADView));
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
            // Unlike an empty onADLoaded, which uses code 1002, an SDK no-ad error becomes load
            // failure 1800 carrying the SDK code and message.
            setStatusCode(ValretixAdsConfig.STATUS_CODE_FAILED);
            callLoadFailedEvent(1800, adError.getErrorCode()+" "+adError.getErrorMsg());
        }
    }
}
