/*
 * Loads Kuaishou template-rendered feed ads, where the SDK supplies a ready-made view for each ad,
 * and wraps each one as a KuaiShouTemplateAdData. loadAd sizes the request from the slot, and the
 * feed listener checks the hosting activity before building views with it. Each data object later
 * calls registerInteractionListener, which attaches a per-ad listener that turns SDK clicks,
 * impressions and dislikes into events carrying that data object. Most failure paths also set the
 * status to failed, and a successful load sets it to ready.
 */
package com.valretix.room.kuaishou.platform.natived;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.openapi.MGExpressAd;
import com.valretix.platform.nativead.AbstractExpressNativePlatform;
import com.valretix.room.kuaishou.platform.thirdparty.KuaiShouSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流模板渲染
 */
public class KuaiShouTemplateAd extends AbstractExpressNativePlatform<ExpressNativeAdData> {

    private static final String TAG = "ValretixAds_KuaiShouTemplateAd";
    KsLoadManager adRequestManager;

    @Override
    public boolean isSDKInclude() {
        return true;
    }

    @Override
    public String getThirdPartyName() {
        return "Kuaishou";
    }

    @Override
    public String getPlatformVersion() {
        return "3.3.5.3";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new KuaiShouSDKManager();
    }

    @Override
    public boolean isSupported() {

        return Build.VERSION.SDK_INT >= 16;
    }

    @Override
    public void loadAd() {
        LogUtil.i(TAG, "Start to load express native ad: " + mUniqueKey);
        // When the slot gives no size, the request falls back to width -1 and height -2, passed as
        // they are to the SDK scene builder.
        AdSlot.ADSize adSize = mSlot.getAdSize();
        if (adSize == null) {
            adSize = new AdSlot.ADSize(-1, -2);
        }
        adRequestManager = KsAdSDK.getLoadManager();

        // A block id that is not a valid long throws NumberFormatException inside the try. The
        // status is then marked failed and 1900 is reported with the exception message.
        if (adRequestManager != null) {
            try {
                KsScene scene = new KsScene.Builder(Long.parseLong(getThirdPartyBlockId())).height(adSize.getHeight()).width(adSize.getWidth()).adNum(mSlot.getAdCount()).build();
                adRequestManager.loadFeedAd(scene, new ProxyLoadListener());

            } catch (Throwable th) {
                LogUtil.e(TAG, "Unknown error for load ad: " + th.getMessage());
                setStatusCode(ValretixAdsConfig.STATUS_CODE_FAILED);
                callLoadFailedEvent(1900, th.getMessage());
            }
        } else {
            // A missing load manager reports 1003 and leaves the status unchanged.
            LogUtil.w(TAG, "KuaiShow: Ads provider init fail.");
            callLoadFailedEvent(1003, "Ads provider init fail.");
        }

    }

    /**
     * 广告加载监听器
     */
    private class ProxyLoadListener implements KsLoadManager.FeedAdListener {

        ProxyLoadListener() {
        }

        /**
         * SDK failures are reported as 1800 with the code and message joined by a space. The
         * status is not changed on this path.
         */
        @Override
        public void onError(int code, String msg) {
            LogUtil.w(TAG, "Load ads failed");
            callLoadFailedEvent(1800, code + " " + msg);

        }

        @Override
        public void onFeedAdLoad(List<KsFeedAd> list) {
            // The activity check comes first because each ad's feed view is built from the current
            // context. A destroyed activity yields 4004 even when ads did arrive.
            if (!isContextValid()) {
                LogUtil.w(TAG, "Load ads failed, the activity is destroy");
                setStatusCode(ValretixAdsConfig.STATUS_CODE_FAILED);
                callLoadFailedEvent(4004, "Activity is null of destroy");
                return;
            }
            if (list == null || list.isEmpty()) {
                LogUtil.w(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                setStatusCode(ValretixAdsConfig.STATUS_CODE_FAILED);
                callLoadFailedEvent(1005, "load third party ad return null");
                return;
            }
            LogUtil.i(TAG, "Express native ads load success : " + list);
            List<ExpressNativeAdData> adDataList = new ArrayList<>();
            // Sound is enabled on every ad before its view is built. The same activity is handed
            // to each data object so that render can later check it is still alive.
            for (KsFeedAd adView : list) {
                adView.setVideoSoundEnable(true);
                Activity activity = KuaiShouTemplateAd.this.getContext();
                View ksvView = adView.getFeedView(KuaiShouTemplateAd.this.getContext());
                adDataList.add(new KuaiShouTemplateAdData(activity, KuaiShouTemplateAd.this, adView, ksvView));
            }
            setNativeADData(adDataList);
            setStatusCode(ValretixAdsConfig.STATUS_CODE_READY);
            callAdEvent(2, adDataList);
        }
    }


    /**
     * Each call creates a fresh listener bound to the given data object, so every SDK callback
     * reports events with the ad it came from.
     */
    void registerInteractionListener(ExpressNativeAdData expressNativeAdData, KsFeedAd ksFeedAd, final MGExpressAd.ExpressAdInteractCallback userAdListener) {
        ProxyInteractListener interactListener = new ProxyInteractListener();
        interactListener.setData(expressNativeAdData);

        ksFeedAd.setAdInteractionListener(interactListener);
    }

    /**
     * 广告交互监听器
     */
    private class ProxyInteractListener implements KsFeedAd.AdInteractionListener {

        /**
         * mData stays null until setData runs. registerInteractionListener sets it before the
         * listener is handed to the SDK.
         */
        private ExpressNativeAdData mData;

        private void setData(ExpressNativeAdData data) {
            mData = data;
        }

        /**
         * 广告点击
         */
        @Override
        public void onAdClicked() {
            // Clicks, impressions and dislikes fire events 8, 4 and 16, each carrying the bound
            // data object.
            LogUtil.d(TAG, "Click ads success...");
            callAdEvent(8, mData);
        }

        /**
         * 广告展示
         */
        @Override
        public void onAdShow() {
            LogUtil.d(TAG, "Display ads success...");
            callAdEvent(4, mData);
        }

        /**
         * 广告关闭(信息流正常范围内)
         */
        @Override
        public void onDislikeClicked() {
            LogUtil.d(TAG, "onDislikeClicked()");
            callAdEvent(16, mData);
        }
    }


}
