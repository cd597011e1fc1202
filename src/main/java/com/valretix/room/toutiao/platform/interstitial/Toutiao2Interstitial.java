/*
 * Loads and shows a single Toutiao express interstitial. preload sizes the ad width from the
 * screen and schedules loadAd on the UI thread. loadAd keeps the first returned ad, attaches the
 * interaction listener and starts rendering, and the host learns the ad is ready only when
 * rendering succeeds. show then displays the stored ad on the UI thread, reporting a show failure
 * when no ad was loaded or the SDK call throws.
 */
package com.valretix.room.toutiao.platform.interstitial;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

import java.util.List;

public class Toutiao2Interstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_Toutiao2Interstitial2";

    public static final String NAME = "Toutiao";
    public static final String VERSION = "3.4.1.2";
    private TTAdNative mTTAdNative;
    private Context mContext;
    private int statusCode = 0;
    private TTAdManager mTTAdManager;
    /**
     * Holds the one ad from the latest load; show uses it and fails with code 2003 while it is
     * null.
     */
    private TTNativeExpressAd mTTInteractionAd;
    private int mAcceptedWidth;
    /**
     * Cleared at each show and set by the click callback.
     */
    boolean isClick = false;
    private long startTime;
    private static final int DEFAULT_AD_CONTAINER_WIDTH = 320;
    private static final int DEFAULT_AD_CONTAINER_HEIGHT = 480;
    boolean autoClose = false;

    @Override
    public void preload() {
        LogUtil.i(TAG, "preload Toutiao2.0 : " + mUniqueKey);
        // Width is 72% of the screen width in dp, truncated: a 360 dp screen gives 259.2, stored
        // as 259. A result that is not positive falls back to 320.
        mAcceptedWidth = (int) (ScreenUtil.getScreenWidthDP(getContext()) * 0.72F);
        if (mAcceptedWidth <= 0) {
            mAcceptedWidth = DEFAULT_AD_CONTAINER_WIDTH;
        }
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    private void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mAcceptedWidth, 0)
                .setImageAcceptedSize(640, 320)
                .setUserID("user123")//用户id
                .build();
        // Each load creates a new ad-native object through a freshly created SDK manager.
        mTTAdNative = getPlatformSDKManager().getSDKController().createAdNative(getContext());
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Code 40018 gets an extra log line about a package-name mismatch. Every error,
                // including that one, fails the load with 1800 plus the SDK code and message.
                if (code == 40018) {
                    Log.e("tag_valretix", "Toutiao2.0: The package names do not match." + message);
                }
                LogUtil.d(TAG, "onError:" + code + "   " + message);
                callLoadFailedEvent(1800, code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list fails the load with code 1002. Any ads after the first are
                // ignored.
                if (ads == null || ads.size() == 0) {
                    callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                    return;
                }
                LogUtil.d(TAG, "onInteractionAdLoad");
                mTTInteractionAd = ads.get(0);
                // The listener is attached before render() so that the render callbacks, which
                // decide the load outcome, reach it.
                bindAdListener(mTTInteractionAd);
                // Start time for the render durations logged by both render callbacks.
                startTime = System.currentTimeMillis();
                mTTInteractionAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ttInteractionExpressAd) {
        // Dismiss, click and show raise codes 16, 8 and 4. Code 2 comes from render success rather
        // than from the load callback.
        ttInteractionExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtil.d(TAG, "onAdDismiss");
                callAdEvent(16);
            }

            @Override
            public void onAdClicked(View view, int type) {
                isClick = true;
                LogUtil.d(TAG, "onAdClicked");
                callAdEvent(8);
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.d(TAG, "onAdShow");
                callAdEvent(4);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.w(TAG, "render fail:" + (System.currentTimeMillis() - startTime));
                // Render runs only at load, so a render failure fails the load.
                callLoadFailedEvent(1011, code + " " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.d(TAG, "render suc:" + (System.currentTimeMillis() - startTime) + ", width=" + width + ", height=" + height);
                callAdEvent(2);
            }
        });
        //若为下载类广告（交互类型 4），还需要添加下载相关的监听
        if (ttInteractionExpressAd.getInteractionType() != 4) {
            return;
        }
        ttInteractionExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    @Override
    public void show() {
        // Resets the click flag so a click from an earlier display does not carry over.
        isClick = false;
        LogUtil.i(TAG, "Toutiao2.0 show: " + mUniqueKey);
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTInteractionAd != null) {
                    try {
                        // Code 4100 is reported just before the SDK show call. An exception from
                        // that call becomes show failure 2700 with its message.
                        report(4100);
                        mTTInteractionAd.showInteractionExpressAd(getContext());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Unknown error : " + e.toString());
                        callShowFailedEvent(2700, e.getMessage());
                    }
                } else {
                    LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
                    callShowFailedEvent(2003, "data is null");
                }
            }
        });
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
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
    public ToutiaoSDKManager getPlatformSDKManager() {
        // Returns a new manager on each call; loadAd uses it to reach the SDK controller.
        return new ToutiaoSDKManager();
    }
}
