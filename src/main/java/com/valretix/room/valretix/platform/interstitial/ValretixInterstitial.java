/*
 * Adapts the AdxAdInterstitialSDK object obtained from getInstance() to the BaseInsertPlatform
 * interstitial lifecycle. preload creates the SDK handle and one AdListener on first use, and it
 * requests a load on every call. The listener turns SDK callbacks into numeric events (2 ready, 4
 * shown, 8 clicked, 16 closed) or into load or show failures. show needs a cached ad and moves the
 * actual display onto the main thread. getStatusCode derives the status from cache readiness plus
 * the close flag set by the listener. show reads the SDK field without a null check, so preload
 * must have run at least once first.
 */
package com.valretix.room.valretix.platform.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.valretix.ValretixAdsError;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room.valretix.MGSDKManagerStub;
import com.valretix.room.valretix.oldadx.AdxAdInterstitialSDK;

public class ValretixInterstitial extends BaseInsertPlatform {

    public static final String NAME = "Valretix";                                              // 渠道英文简称
    public static final String VERSION = "6.1.2.0";                                          // Valretix 版本号
    public static final String CLASS_NAME = "com.valretix.platform.interstitial.ValretixInterstitial"; // 渠道全名

    private static final String TAG = "ValretixAds_ValretixInterstitial";

    // Valretix 插屏广告 SDK
    private AdxAdInterstitialSDK mAdxAdInterstitialSDK;

    // 状态码
    private int mStatusCode = 0;
    private AdListener mValretixAdListener;

    // 用于在主线程展示广告
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId,
                     int orientation, boolean isVideo, boolean isVideoCache) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, orientation, isVideo, isVideoCache);
        // This is set after the base init, so any isDSP value the base init leaves is overwritten
        // with true.
        isDSP = true;
    }

    @Override
    public void preload() {
        LogUtil.i(TAG, "ValretixInterstitial preload: " + mUniqueKey);
        // The SDK handle and listener are created once per instance, and later preloads reuse them
        // and only request another load. The application context is passed rather than the current
        // context.
        if (mAdxAdInterstitialSDK == null) {
            mAdxAdInterstitialSDK = AdxAdInterstitialSDK.getInstance();
            mValretixAdListener = new AdListener();
            mAdxAdInterstitialSDK.init(getContext().getApplicationContext(), mAppKey, mValretixAdListener);

        }
        mAdxAdInterstitialSDK.loadAd();
    }

    @Override
    public void show() {
        LogUtil.i(TAG, "ValretixInterstitial show: " + mUniqueKey);
        if (mAdxAdInterstitialSDK.getCacheReady()) {
            // On the main thread the ad is shown synchronously. From any other thread it is posted
            // to the main-looper handler, so show returns before the display attempt runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showAd();
            } else {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAd();
                    }
                });
            }
        } else {
            LogUtil.w(TAG, "ValreTix-Adx insert ad is no ready, but call show()");
            callShowFailedEvent(2006, "call show but ad are nor ready");
        }
    }

    private void showAd() {
        try {
            // The 4100 report is sent before showAd, so a throw still leaves it recorded. The
            // throw then raises show failure 2700 with the throwable's message, which may be null.
            report(4100);
            mAdxAdInterstitialSDK.showAd(getContext(), mThirdPartyBlockId);
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.w(TAG, "ValreTix-Adx insert ad show error: " + t.getMessage());
            callShowFailedEvent(2700, t.getMessage());
        }
    }

    @Override
    public int getStatusCode(String thirdPartyBlockId) {
        // mStatusCode is raised to 2 here, and set to 3 when a shown ad closes. Otherwise the stored
        // value is returned, which starts at 0.
        if (null != mAdxAdInterstitialSDK && mAdxAdInterstitialSDK.getCacheReady()) {
            // Example: before any preload the result is 0. After a close it is 3 until a later
            // load leaves the cache ready, when it becomes 2 again. thirdPartyBlockId is not
            // consulted.
            mStatusCode = 2;
        }
        return mStatusCode;
    }

    @Override
    public String getThirdPartyName() {
        return NAME;
    }

    @Override
    public String getPlatformVersion() {
        return VERSION;
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new MGSDKManagerStub();
    }

    private class AdListener implements InterstitialAdEventListener {
        @Override
        public void onAdShow(String thirdPartyBlockId, String sdkName) {
            LogUtil.d(TAG, "onAdShow : " + thirdPartyBlockId);
            callAdEvent(4);
        }

        @Override
        public void onAdClick(String thirdPartyBlockId) {
            LogUtil.d(TAG, "onAdClick : " + thirdPartyBlockId);
            callAdEvent(8);
        }

        @Override
        public void onAdClose(String thirdPartyBlockId) {
            LogUtil.d(TAG, "onAdClose：" + thirdPartyBlockId);
            // Status 3 is stored before the close event, so a status query made while handling
            // event 16 already sees it.
            mStatusCode = 3;
            callAdEvent(16);
        }

        @Override
        public void onAdFailed(String thirdPartyBlockId, ValretixAdsError error, String errorMessage) {
            LogUtil.d(TAG, "onAdFailed: " + thirdPartyBlockId + ", reason= " + errorMessage);
            // isCallShow decides whether the failure counts against the show (2600) or the load
            // (1800).
            if (isCallShow) {
                callShowFailedEvent(2600, errorMessage);
            } else {
                callLoadFailedEvent(1800, errorMessage);
            }
        }

        @Override
        public void onCacheReady(String thirdPartyBlockId) {
            LogUtil.d(TAG, "onCacheReady : " + thirdPartyBlockId);
            callAdEvent(2);
        }
    }
}
