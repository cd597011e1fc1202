/*
 * Wraps a KsAdSDK splash-screen ad for the base splash platform. preload parses the block id as a
 * long, requests a splash ad, and keeps the loaded KsSplashScreenAd in mAd. show then builds that
 * ad's view and adds it to mAdContainer, so it only works after a load has succeeded. SDK load and
 * interaction callbacks are passed on as numeric codes through callAdEvent, callLoadFailedEvent,
 * callShowFailedEvent and report.
 */
package com.valretix.room.kuaishou.platform.splash;

import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.room.kuaishou.platform.thirdparty.KuaiShouSDKManager;

/**
 *
 * <p/>
 * Description : 快手:开屏
 */
public class KuaiShouSplash extends BaseSplashPlatform {

    private static final String TAG = "ValretixAds_KuaiShouSplash";
    private KsSplashScreenAd mAd = null;
    private int stubId = 0x5F002500;

    @Override
    public void preload() {
        LogUtil.i(TAG, "preload: " + mUniqueKey);
        try {
            // Long.parseLong throws NumberFormatException for a null or non-numeric block id, and
            // the catch below turns that into load failure 4001 without any request being made.
            KsScene scene = new KsScene.Builder(Long.parseLong(mThirdPartyBlockId)).build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    LogUtil.e(TAG, "onError: " + code + " " + msg);
                    // The SDK code and message are joined with a space, so code 5 with "no fill"
                    // becomes "5 no fill" under failure code 1800.
                    callLoadFailedEvent(1800, code + " " + msg);
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    LogUtil.d(TAG, "load: " + mAppKey);
                    // Setting mAd here is what lets show() go ahead; until this callback runs, mAd
                    // stays null.
                    mAd = ksSplashScreenAd;
                    callAdEvent(2);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "Unknown error for load ad: " + e.getMessage());
            callLoadFailedEvent(4001,"failed to parse blockId ");
        }

    }

    @Override
    public void show() {
        LogUtil.i(TAG, "show: " + mUniqueKey);
        // Calling show before a successful load, or after a failed one, reports show failure 2010
        // and adds nothing to the container.
        if (mAd == null) {
            callShowFailedEvent(2010,"ad view is invalid");
            return;
        }
        watchActivity(getContext());
        report(4100);
        // The interaction listener is bound when the view is built. Each SDK callback maps to one
        // callAdEvent or callShowFailedEvent code, and a skip also calls report(16) before its
        // event.
        View adView = mAd.getView(getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked: ");
                callAdEvent(8);
            }

            @Override
            public void onAdShowError(int code, String msg) {
                LogUtil.e(TAG, "onAdShowError: " + code + " " + msg);
                callShowFailedEvent(2600, code + " " + msg);
            }

            @Override
            public void onAdShowEnd() {
                LogUtil.d(TAG, "onAdShowEnd: ");
                callAdEvent(16);
            }

            @Override
            public void onAdShowStart() {
                LogUtil.d(TAG, "onAdShowStart");

                callAdEvent(4);
            }

            @Override
            public void onSkippedAd() {
                LogUtil.d(TAG, "onSkippedAd: ");
                report(16);
                callAdEvent(64);
            }
        });
        // The ad view fills the container in both width and height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mAdContainer.addView(adView, params);

    }

    /**
     * Returns 0 whatever block id is passed.
     */
    @Override
    public int getStatusCode(String ourBlockId) {
        return 0;
    }

    /**
     * The pause, resume and destroy hooks do no work for this platform.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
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
        // Each call returns a new manager instance.
        return new KuaiShouSDKManager();
    }
}
