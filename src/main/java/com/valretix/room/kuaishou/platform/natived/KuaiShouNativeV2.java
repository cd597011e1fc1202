/*
 * Loads Kuaishou self-rendered native ads through the SDK load manager and wraps each returned ad
 * in a KuaiShouNativeV2Data for the base platform class. loadAd builds a request scene from the
 * third-party block id and the slot's ad count. The inner listener then reports either a failure
 * code or the wrapped list through the inherited event methods. The load manager is fetched again
 * on every loadAd call and kept in a field.
 */
package com.valretix.room.kuaishou.platform.natived;

import android.os.Build;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.valretix.ads.api.NativeData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.nativead.AbstractFixedNativePlatform;
import com.valretix.room.kuaishou.platform.thirdparty.KuaiShouSDKManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手信息流，功能以及接口
 */
public class KuaiShouNativeV2 extends AbstractFixedNativePlatform {

    private static final String TAG = "ValretixAds_KuaiShouNativeV2";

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

    /**
     * The block id must parse as a long. A non-numeric id throws inside the try and is reported as
     * failure 1900 with the exception message, the same as any error thrown while building or
     * sending the request.
     */
    @Override
    public void loadAd() {
        // 快手加载广告
        adRequestManager = KsAdSDK.getLoadManager();

        if (adRequestManager != null) {
            try {
                KsScene scene = new KsScene.Builder(Long.parseLong(getThirdPartyBlockId())).adNum(mSlot.getAdCount()).build();
                adRequestManager.loadNativeAd(scene, new ProxyLoadListener());

            } catch (Throwable th) {
                LogUtil.e(TAG, "Unknown error for load ad: " + th.getMessage());
                callLoadFailedEvent(1900, th.getMessage());
            }
        }else {
            LogUtil.w(TAG, "KuaiShou load error: 1003");
            callLoadFailedEvent(4015, "third party ad controller is null");
        }
    }

    /**
     * 广告加载监听器
     */
    private class ProxyLoadListener implements KsLoadManager.NativeAdListener {

        /**
         * Handles the SDK callback for the request started in loadAd. The SDK's code and message
         * are joined with a space, so code 5 with message "x" becomes "5 x", and reported under
         * failure 1800.
         */
        @Override
        public void onError(int code, String msg) {
            LogUtil.w(TAG, "Load ads failed, ErrorCode= " + code + ", ErrorMsg= " + msg);
            callLoadFailedEvent(1800, code + " " + msg);
        }

        /**
         * A null or empty list counts as failure 1002 and returns before any status change.
         * Otherwise the status becomes 3, each ad is wrapped with this platform as the owner its
         * data object sends events to, the wrapped list is stored, and event 2 is fired with the
         * SDK's list.
         */
        @Override
        public void onNativeAdLoad(List<KsNativeAd> ad) {
            if (ad == null || ad.size() <= 0) {
                LogUtil.w(TAG, "Load ads failed, method '#onNativeAdLoad' is invoked, but no data return.");
                callLoadFailedEvent(1002, "Ad request returned, " +
                        " but ad data is empty.");
                return;
            }
            setStatusCode(3);

            //成功获取到Ad
            List<NativeData> adDataList = new ArrayList<>(ad.size());

            for (KsNativeAd nativeAd : ad) {
                adDataList.add(new KuaiShouNativeV2Data(KuaiShouNativeV2.this, nativeAd));
            }
            setNativeADData(adDataList);
            callAdEvent(2, ad);
        }
    }


}
