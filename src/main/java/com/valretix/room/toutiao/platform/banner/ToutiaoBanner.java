/*
 * Loads and shows a classic banner from the ad SDK in a caller-supplied ViewGroup. load() runs
 * entirely on the UI thread: it gets a TTAdManager from ToutiaoManagerHolder using the app key and
 * app name, requests one banner, and reports success as soon as the TTBannerAd arrives, with no
 * separate render step. show() must follow a successful load, since it reads the banner view from
 * the stored ad; it sets the slide interval and listeners, then replaces the container's contents
 * with that view. The isShow flag limits show events to one per show() call.
 */
package com.valretix.room.toutiao.platform.banner;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.PackageUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoManagerHolder;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

/**
 * 平台类（抽象类BaseBannerPlatform的子类）
 * 默认宽度：640 默认高度：100
 */

public class ToutiaoBanner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + ToutiaoBanner.class.getSimpleName();

    private TTAdNative mTTAdNative;
    private TTAdManager mTTAdManager;
    /**
     * Set only by onBannerAdLoad; show() relies on it having been set.
     */
    private TTBannerAd mTTBannerAd;//tt返回的广告数据的缓存
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 100;
    /**
     * Reset at the start of each show() so the first onAdShow after it reports event 4 and later
     * ones do not.
     */
    boolean isShow;

    @Override
    public void load() {
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The app name and the inherited mAppKey are passed to the holder, together with
                // the context, to get the manager.
                String appName = PackageUtil.getAppName(getContext());
                mTTAdManager = ToutiaoManagerHolder.getInstance(mAppKey, appName, getContext());
                if (mTTAdManager != null) {
                    mTTAdNative = mTTAdManager.createAdNative(getContext());
                    // Only an image size is requested, fixed at 640 by 100; nothing from the load
                    // params changes it.
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(mThirdPartyBlockId) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1) //请求广告数量为1
                            .setImageAcceptedSize(DEFAULT_WIDTH, DEFAULT_HEIGHT)
                            .setUserID("user123")//用户id
                            .build();

                    mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            if (code == 40018) {
                                Log.e("tag_valretix", "TT: The package names do not match." + msg);
                            }
                            LogUtil.w(TAG, "#onError, errorCode " + code + ", msg " + msg);
                            callLoadFailedEvent(1800, code + " " + msg);
                        }

                        // Success is reported straight from the load callback, since this ad type
                        // has no render step here.
                        @Override
                        public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                            LogUtil.d(TAG, "#onBannerAdLoad");
                            mTTBannerAd = ttBannerAd;
                            callAdEvent(2);
                        }

                    });
                } else {
                    callLoadFailedEvent(1003, "Ads provider init fail.");
                }
            }
        });
    }

    @Override
    protected int getRealInterval() {
        int interval = getExtraParams().getInterval();
        // The interval is in milliseconds, clamped to 5000..120000 inclusive, e.g. 3000 becomes
        // 5000 and 300000 becomes 120000.
        if (interval < 5000) {
            interval = 5000;
        } else if (interval > 120000) {
            interval = 120000;
        }
        return interval;
    }

    @Override
    public void show(final ViewGroup contains) {
        // Runs through the activity's own runOnUiThread rather than MainThreadScheduler, which
        // load() uses.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //获取广告view
                View bannerView = mTTBannerAd.getBannerView();
                if (bannerView == null) {
                    LogUtil.w(TAG, "AD is ready, but view is null");
                    callShowFailedEvent(2010, "ad view is invalid");
                    return;
                }
                // Resetting the flag before the listeners are attached means every show() call can
                // report one show event.
                isShow = false;
                report(4100);
                // The interval is applied on each show, so a changed extra-params interval takes
                // effect at the next show().
                mTTBannerAd.setSlideIntervalTime(getRealInterval());
                mTTBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.d(TAG, "onAdClicked, type is " + type);
                        callAdEvent(8);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.d(TAG, "onAdShow, type is " + type);
                        if (!isShow) {
                            isShow = true;
                            callAdEvent(4);
                        }
                    }
                });
                //设置dislike弹窗
                mTTBannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        LogUtil.d(TAG, String.format("Show close button %s, close value %s. ", isShowCloseButton(), value));
                        // Without the close button enabled, the dislike choice leaves the banner
                        // in place.
                        if (isShowCloseButton()) {
                            contains.removeAllViews();
                            callAdEvent(16);
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG, "onCancel");
                    }

                    @Override
                    public void onRefuse() {
                        LogUtil.d(TAG, "onRefuse: ");
                    }
                });
                // Any earlier view in the container is removed so that only this banner is shown,
                // filling the container.
                contains.removeAllViews();
                contains.setVisibility(View.VISIBLE);
                contains.addView(bannerView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
    public IPlatformSDKManager getPlatformSDKManager() {
        // A new manager object is returned on each call; load() here does not use it and goes
        // through ToutiaoManagerHolder instead.
        return new ToutiaoSDKManager();
    }

}
