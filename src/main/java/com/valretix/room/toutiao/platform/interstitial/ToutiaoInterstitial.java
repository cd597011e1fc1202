/*
 * Loads and shows an interstitial image ad through the Toutiao SDK for the shared insert-platform
 * base class. The constructor picks an accepted image size from the screen width. preload then
 * posts loadAd to the UI thread, which builds a one-ad slot, obtains a TTAdManager once and asks a
 * fresh TTAdNative for an interaction ad. A successful load stores the ad, marks statusCode ready
 * and attaches listeners that turn the SDK's show, click and dismiss callbacks into base-class
 * events. show needs a stored ad first; without one it reports a show failure and marks the status
 * failed.
 */
package com.valretix.room.toutiao.platform.interstitial;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.core.ClientProperties;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

public class ToutiaoInterstitial extends BaseInsertPlatform {

    private static final String TAG = "ValretixAds_ToutiaoInterstitial";
    /**
     * Cached after the first load so later loads reuse it, because getPlatformSDKManager builds a
     * new manager object on every call.
     */
    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    private TTInteractionAd mTTInteractionAd;
    /**
     * Starts at 0, becomes READY on a successful load and FAILED when show finds no stored ad;
     * getStatusCode returns it whatever block id is passed.
     */
    private int statusCode = 0;
    private int mAcceptedWidth;
    private int mAcceptedHeight;

    public ToutiaoInterstitial() {
        // Three size tiers keyed on the screen width in pixels, all at a 2:3 ratio: a width of 719
        // gives 600x900, 720 to 1079 gives 800x1200, and 1080 or wider gives 1200x1800.
        int width = ScreenUtil.getScreenWidth(ClientProperties.sApplicationContext);
        if (width < 720) {
            mAcceptedWidth = 600;
            mAcceptedHeight = 900;
        } else if (width < 1080) {
            mAcceptedWidth = 800;
            mAcceptedHeight = 1200;
        } else {
            mAcceptedWidth = 1200;
            mAcceptedHeight = 1800;
        }
        LogUtil.d(TAG, "Screen width : " + width);
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return statusCode;
    }

    @Override
    public void preload() {
        LogUtil.i(TAG, "preload toutiao : " + mUniqueKey);
        // Loading goes through runOnUiThread, so preload returns at once and the SDK request
        // starts on the UI thread.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    private void loadAd() {
        LogUtil.d(TAG, "Width : " + mAcceptedWidth + ", Height : " + mAcceptedHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(mAcceptedWidth, mAcceptedHeight).setUserID("user123").build();
        // Only the first load fetches the manager, while the TTAdNative is recreated on each load
        // from the current context.
        if (this.mTTAdManager == null) {
            this.mTTAdManager = this.getPlatformSDKManager().getSDKController();
        }
        this.mTTAdNative = this.mTTAdManager.createAdNative(this.getContext());
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK code 40018 is also logged as a package-name mismatch before the generic
                // failure event is sent.
                if (code == 40018){
                    Log.e("tag_valretix","Toutiao: The package names do not match."+message);
                }
                LogUtil.d(TAG, "onError:" + code + "   " + message);
                // Every SDK load error is reported as failure 1800, with the SDK code and message
                // joined into the detail text.
                callLoadFailedEvent(1800, code + "  " + message);
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                LogUtil.d(TAG, "onInteractionAdLoad");
                // A null ad is ignored: no event fires and the status stays as it was.
                if (ttInteractionAd != null) {
                    // 广告加载成功
                    statusCode = ValretixAdsConfig.STATUS_CODE_READY;
                    callAdEvent(2);
                    mTTInteractionAd = ttInteractionAd;
                    // Listeners are attached at load time, so show only has to call
                    // showInteractionAd.
                    mTTInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtil.d(TAG, "onAdClicked");
                            callAdEvent(8);
                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.d(TAG, "onAdShow");
                            callAdEvent(4);
                        }

                        @Override
                        public void onAdDismiss() {
                            LogUtil.d(TAG, "onAdDismiss");
                            callAdEvent(16);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void show() {
        LogUtil.i(TAG, "Toutiao show: " + mUniqueKey);
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness here depends only on whether an ad object was stored; statusCode is
                // not consulted.
                if (mTTInteractionAd != null) {
                    // Event 4100 fires before the SDK show call, so it is sent even when
                    // showInteractionAd then throws.
                    callAdEvent(4100);
                    try {
                        mTTInteractionAd.showInteractionAd(getContext());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Unknown error : " + e.toString());
                        callShowFailedEvent(2700, e.getMessage());
                    }
                } else {
                    LogUtil.e(TAG, "Unknown error : TTInteractionAd is null or status code != STATUS_CODE_READY");
                    statusCode = ValretixAdsConfig.STATUS_CODE_FAILED;
                    callShowFailedEvent(2006, "call show but ad are nor ready");
                }
            }
        });
    }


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

}
