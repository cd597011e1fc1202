/*
 * Loads and shows a full-screen video interstitial through the Toutiao SDK and is the base for the
 * CY and V2 variants, which override getAdSlot, the log tag or the reported name. preload posts
 * loadAd to the UI thread, and loadAd caches a TTAdManager, builds the request from getAdSlot and
 * stores the loaded video ad. show checks that an ad was stored, then on the UI thread attaches an
 * InteractionListener and starts playback. The listener maps the SDK's playback callbacks to
 * base-class events.
 */
package com.valretix.room.toutiao.platform.interstitial;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

public class ToutiaoVideoInterstitial extends BaseInsertPlatform {
    public static final String NAME = "Toutiao-CY";
    public static final String VERSION = "3.4.1.2";
    /**
     * Protected and non-final so subclasses can replace the tag after their init.
     */
    protected String TAG = "ValretixAds_" + ToutiaoVideoInterstitial.class.getSimpleName();
    private TTAdManager mTTAdManager;
    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    // 状态
    private int mStatus;

    @Override
    public void preload() {
        LogUtil.i(TAG, "preload Toutiao-CY : " + mUniqueKey);
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });

    }

    /**
     * Package-private so subclasses can override it. A null context falls back to portrait
     * (orientation 1), and landscape gives 2. The accepted image size is fixed at 1080x1920
     * whatever the screen.
     */
    AdSlot getAdSlot(Context context) {
        boolean isLandscape;
        if (context != null) {
            isLandscape = ScreenUtil.isLandscape(context.getApplicationContext());
        } else {
            isLandscape = false;
        }
        int orientation;
        if (isLandscape) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        return new AdSlot.Builder()
                .setCodeId(mThirdPartyBlockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
    }

    private void loadAd() {
        // Only the first load fetches the manager; a new TTAdNative is created for every load.
        if (this.mTTAdManager == null) {
            this.mTTAdManager = this.getPlatformSDKManager().getSDKController();
        }
        mTTAdNative = this.mTTAdManager.createAdNative(this.getContext());
        AdSlot adSlot = getAdSlot(this.getContext());
        // The slot comes from getAdSlot, so a subclass override changes the request without
        // touching this method.
        this.mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.w(TAG, "onError : code=" + code + ", msg=" + msg);
                // Code 40018 is also logged as a package-name mismatch, and every error ends as
                // load failure 1800.
                if (code == 40018) {
                    Log.e("tag_valretix", "Toutiao: The package names do not match." + msg);
                }
                // 加载广告失败
                callLoadFailedEvent(1800, code + " " + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // 加载广告成功
                LogUtil.i(TAG, "onFullScreenVideoAdLoad");
                // The ad is stored before event 2 fires, so a show triggered by that event finds
                // it. onFullScreenVideoCached only logs, so readiness is signalled on load and not
                // on cache completion.
                mTTFullScreenVideoAd = ad;
                callAdEvent(2);
            }

            @Override
            public void onFullScreenVideoCached() {
                // 广告已经缓存完毕
                LogUtil.d(TAG, "onFullScreenVideoCached");
            }
        });
    }

    @Override
    public void show() {
        // The readiness check runs on the caller's thread before anything is posted, so a missing
        // ad gives show failure 2006 at once.
        if (mTTFullScreenVideoAd == null) {
            LogUtil.w(TAG, "Toutiao is not ready but call show()");
            callShowFailedEvent(2006, "call show but ad are nor ready");
            return;
        }
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A fresh listener is attached on every show, carrying the current media and
                // third-party block ids into its log lines.
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new InteractionListener(mMediaBlockId, mThirdPartyBlockId));
                mTTFullScreenVideoAd.showFullScreenVideoAd(getContext());
                // Event 4100 is reported only after showFullScreenVideoAd returns.
                report(4100);
            }
        });
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        // A status of READY with no stored ad is downgraded to LOADING and kept that way, so this
        // method never reports ready without an ad object.
        if (mStatus == ValretixAdsConfig.STATUS_CODE_READY && mTTFullScreenVideoAd == null) {
            mStatus = ValretixAdsConfig.STATUS_CODE_LOADING;
        }
        return mStatus;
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
        return new ToutiaoSDKManager();
    }


    /**
     * Translates the SDK's playback callbacks into events: show gives 4, bar click 8, close 16 and
     * skip 64, while completion fires nothing.
     */
    private class InteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        private String ourBlockId;
        private String blockId;

        public InteractionListener(String ourBlockId, String blockId) {
            this.ourBlockId = ourBlockId;
            this.blockId = blockId;
        }

        @Override
        public void onAdShow() {
            LogUtil.i(TAG, "onAdShow() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            callAdEvent(4);
        }

        @Override
        public void onAdVideoBarClick() {
            LogUtil.i(TAG, "onAdVideoBarClick() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            callAdEvent(8);
        }

        @Override
        public void onAdClose() {
            LogUtil.i(TAG, "onAdClose() thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            callAdEvent(16);
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {
            LogUtil.i(TAG, "onSkippedVideo thirdBlock=" + blockId + ", ourBlock=" + ourBlockId);
            callAdEvent(64);
        }
    }
}
