/*
 * Runs an ADX splash ad whose whole request is deferred until show(): preload only fires event 2,
 * and init switches the platform to DSP mode and cancels the automatic report for 2. show() builds
 * a SplashAdxStrategy bound to an inner MGAdListener, reports 4100 and asks ADXConfigManager for
 * splash config. On success the first ad info is reported with "02" and the config data goes to
 * the strategy to download and display. The strategy's callbacks come back through MGAdListener as
 * ad events, and onPause, onResume and onDestroy act on the strategy or on a flag that the config
 * callback checks.
 */
package com.valretix.room.valretix.platform.splash;

import com.valretix.adutil.network.AdxReportHelper;
import com.valretix.adx.config.ADXConfigManager;
import com.valretix.adx.listener.AdxConfigRequestListener;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.room.valretix.MGSDKManagerStub;
import com.valretix.room.valretix.oldadx.SplashAdxStrategy;

/**
 * ValreTix splash ad implementation.
 */
public class ValretixSplash extends BaseSplashPlatform {

    public final static String CLASS_NAME = "com.valretix.platform.splash.ValretixSplash";
    public final static String NAME = "Valretix";
    public final static String VERSION = "6.1.2.0";

    private static final String TAG = "ValretixAds_ValretixSplash";

    private int mStatusCode = 0;
    private SplashAdxStrategy mSplashAdxStrategy;
    private MGAdListener mInnerAdListener;
    /**
     * Set by onDestroy and read in onFinished, where true makes a successful config result be
     * ignored; onError still reports its failure. Volatile makes the write visible to whichever
     * thread runs that callback.
     */
    private volatile boolean isActivityDestroyed;

    @Override
    public boolean isSDKInclude() {
        return true;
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
        // A fresh stub instance is returned on every call.
        return new MGSDKManagerStub();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void preload() {
        //Don't run "load" logic before we invoke show().
        LogUtil.i(TAG, "ValretixSplash preload: " + mUniqueKey);
        // Nothing is requested here; event 2 fires at once, and the real request starts in show().
        callAdEvent(2);
    }

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId,
                     String thirdPartyBlockId, int level, boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
        isDSP = true;//Set the third party to DSP mode.
        cancelAutoReport(2);//Cancel the normal reporting for loading.
    }

    @Override
    public void show() {
        LogUtil.i(TAG, "ValretixSplash show: " + mUniqueKey);
        // Listener and strategy are rebuilt on each show(), replacing any earlier pair, so pause
        // and resume reach only the latest strategy.
        mInnerAdListener = new MGAdListener();
        mSplashAdxStrategy = new SplashAdxStrategy(getContext(), mAdContainer,
                mThirdPartyBlockId, mInnerAdListener);
        // Sent before the config request, so it goes out even when the config load later fails.
        report(4100);
        loadAdxConfig();
    }

    @Override
    public int getStatusCode(String pGameBlockId) {
        return mStatusCode;
    }

    @Override
    public void onPause() {
        // The strategy exists only after show(); before that, pause and resume do nothing.
        if (mSplashAdxStrategy != null) {
            mSplashAdxStrategy.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mSplashAdxStrategy != null) {
            mSplashAdxStrategy.onResume();
        }
    }

    @Override
    public void onDestroy() {
        isActivityDestroyed = true;
    }

    private void loadAdxConfig() {
        // onFinished gets no data as an argument; it reads the stored config back from
        // ADXConfigManager by type.
        AdxConfigRequestListener adxConfigRequestListener = new AdxConfigRequestListener() {

            @Override
            public void onFinished(String ourBlockId) {
                if (isActivityDestroyed) {
                    return;
                }
                // The type here must match the type passed to loadAdxConfig below. Only the first ad
                // info is used. A null data object, a null or empty list, or a null first entry
                // all end in load failure 1002.
                AdData adData = ADXConfigManager.getInstance().getConfigData(AdData.AD_TYPE_SPLASH);
                // 这里只取一个广告
                if (adData != null && adData.getAdInfos() != null && adData.getAdInfos().size() > 0) {
                    AdData.AdInfo adInfo = adData.getAdInfos().get(0);
                    if (adInfo != null) {
                        // Reported against the block id taken from the config data, before the
                        // download starts.
                        AdxReportHelper.report(adInfo, adData.getBlockId(), "02");
                        // Relies on mSplashAdxStrategy, which show() created before the config
                        // request began.
                        downloadAd(adData);
                        return;
                    }
                }
                LogUtil.w(TAG, "Failed to load ValreTix-Adx splash config.");
                callLoadFailedEvent(1002, "Ad request returned, "
                        + " but ad data is empty.");
            }

            @Override
            public void onError(int code, String errMsg) {
                LogUtil.w(TAG, String.format("Failed to load ValreTix-Adx splash config [code=%s, msg=%s]",
                        code, errMsg));
                // Code and message are joined with a space, so code 500 and "timeout" give "500
                // timeout".
                callLoadFailedEvent(1800, code + " " + errMsg);
            }
        };
        ADXConfigManager.getInstance().loadAdxConfig(AdData.AD_TYPE_SPLASH, mAppKey, mMediaBlockId,
                adxConfigRequestListener);
    }

    private void downloadAd(AdData adData) {
        // 下载广告并且展示
        mSplashAdxStrategy.downloadAndShowAd(adData);
    }

    /**
     * Turns strategy callbacks into this platform's ad events; countdown ticks are ignored.
     */
    class MGAdListener implements SplashAdListener {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onAdsReady(String ourBlockId) {
            LogUtil.d(TAG, "onAdLoaded: " + ourBlockId);
            // report(2) is sent by hand here because init cancelled the automatic report for 2.
            report(2);
        }

        @Override
        public void onAdSkip(long userTime) {
            LogUtil.d(TAG, "onAdSkip: " + userTime);
            callAdEvent(64);
        }

        @Override
        public void onAdsPresent(String ourBlockId) {
            LogUtil.d(TAG, "onAdDisplayed: " + ourBlockId);
            callAdEvent(4);
        }

        @Override
        public void onAdsClick(String ourBlockId) {
            LogUtil.d(TAG, "onAdClicked: " + ourBlockId);
            callAdEvent(8);
        }

        @Override
        public void onAdsDismissed(String ourBlockId, int showTime) {
            LogUtil.d(TAG, "onAdsDismissed: " + ourBlockId);
            callAdEvent(16);
        }

        @Override
        public void onAdsFailure(String mgBlockId ,int errorCode, String message) {
            LogUtil.d(TAG, "onAdsFailure: " + mUniqueKey);
            // isCallShow comes from the base class and picks show-failure 2600 over load-failure
            // 1800.
            if (isCallShow) {
                callShowFailedEvent(2600, errorCode + " " + message);
            } else {
                callLoadFailedEvent(1800, errorCode + " " + message);
            }
        }

    }

}
