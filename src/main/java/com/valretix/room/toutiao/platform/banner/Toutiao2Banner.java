/*
 * Loads, renders and shows a template (express) banner from the ad SDK inside a caller-supplied
 * ViewGroup. load() settles the banner size, fetches the SDK manager and, on the UI thread,
 * requests one ad. LoadListener keeps the first ad, binds its listeners and starts rendering, and
 * the render callbacks store the rendered view and end the load with success or failure. show()
 * later puts that stored view into the container, so it only works after a render success. The
 * isCallLoad flag ties the first render result to the load that started it, and showEventFilter
 * keeps one show event per request id between show() calls.
 */
package com.valretix.room.toutiao.platform.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.room.toutiao.platform.thirdparty.ToutiaoSDKManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Toutiao Banner广告平台（模板广告）
 * 默认宽度：320 默认高度：50
 */

public class Toutiao2Banner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + Toutiao2Banner.class.getSimpleName();

    private TTAdNative mTTAdNative;
    private TTAdManager mTTAdManager;
    private TTNativeExpressAd mTTNativeBannerAd;//tt返回的广告数据的缓存
    private int mBannerWidth;//dp
    private int mBannerHeight;//dp
    /**
     * Set just before render() so both render callbacks can log how long rendering took.
     */
    private long startTime;
    private View mBannerView;
    // 是否执行过loadAd方法
    private boolean isCallLoad = false;
    /**
     * Weak, so holding the banner does not keep the activity alive; show() skips the dislike
     * callback once it is gone.
     */
    private WeakReference<Activity> mActivityRef;

    /**
     * 重复过滤
     */
    private Set<String> showEventFilter = new HashSet<>();

    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 50;
    
    @Override
    public void load() {
        LogUtil.d(TAG, String.format("[Toutiao2] Load banner " + getUniqueId()));
        mActivityRef = new WeakReference<>(getContext());

        getContext().getApplicationContext();
        if (getLoadParams() == null) {
            mBannerWidth = DEFAULT_WIDTH;
            mBannerHeight = DEFAULT_HEIGHT;
        } else {
            // Accepted sizes are truncated to int, e.g. 320.9 becomes 320; a width wider than the
            // screen is cut to the screen width, while the height has no upper limit.
            mBannerWidth = (int) getLoadParams().getExpressViewAcceptedWidth();
            mBannerHeight = (int) getLoadParams().getExpressViewAcceptedHeight();
            if (mBannerWidth <= 0) {
                mBannerWidth = DEFAULT_WIDTH;
            } else {
                int screenWidth = ScreenUtil.getScreenWidth(getContext());
                if (mBannerWidth > screenWidth) {
                    mBannerWidth = screenWidth;
                }
            }
            if (mBannerHeight <= 0) {
                mBannerHeight = DEFAULT_HEIGHT;
            }
        }
        LogUtil.d(TAG, "BannerWidth: " + mBannerWidth + ", BannerHeight: " + mBannerHeight);
        // Fetched on the calling thread, before the UI-thread task runs; a null controller fails
        // the load with 1003 inside that task.
        mTTAdManager = getPlatformSDKManager().getSDKController();
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTAdManager != null) {
                    // Set before the request so that the first render callback after it is treated
                    // as the outcome of this load.
                    isCallLoad = true;
                    mTTAdNative = mTTAdManager.createAdNative(getContext());
                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(getThirdPartyBlockId()) //广告位id
                            .setSupportDeepLink(true)
                            .setAdCount(1) //请求广告数量为1
                            .setExpressViewAcceptedSize(mBannerWidth, mBannerHeight) //期望模板广告view的size,单位dp
                            .setImageAcceptedSize(640, 320)
                            .setUserID("user123")//用户id
                            .build();
                    // The listener only delivers ad data; success is reported later from
                    // onRenderSuccess, not here.
                    mTTAdNative.loadBannerExpressAd(adSlot, new LoadListener());
                } else {
                    callLoadFailedEvent(1003, "Ads provider init fail.");
                }
            }
        });
    }

    @Override
    protected int getRealInterval() {
        // Clamped to 5000..120000; for instance 4999 is raised to 5000 while 60000 stays as it is.
        // The result becomes the ad's slide interval in LoadListener.
        int interval = getExtraParams().getInterval();
        if (interval < 5000) {
            interval = 5000;
        } else if (interval > 120000) {
            interval = 120000;
        }
        return interval;
    }

    @Override
    public void show(final ViewGroup contains) {
        MainThreadScheduler.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 广告加载成功，但是广告平台返回了空的广告view，报此错误，一般不会出现，仅作兜底处理
                if (mBannerView == null) {
                    LogUtil.w(TAG, "AD is ready, but view is null");
                    callShowFailedEvent(2010, "ad view is invalid");
                    return;
                }
                //dislike设置
                if (mActivityRef != null && mActivityRef.get() != null) {
                    // mBannerView is only set in a render callback bound to mTTNativeBannerAd, so
                    // by this point that field has been assigned.
                    mTTNativeBannerAd.setDislikeCallback(mActivityRef.get(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            LogUtil.d(TAG, String.format("Show close button %s, close value %s. ", isShowCloseButton(), value));
                            // Without the close button enabled, the banner stays in place and only
                            // the log records the choice.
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
                }
                report(4100);
                // Clearing the filter lets the first onAdShow for each request id report again
                // after every show() call.
                showEventFilter.clear();
                contains.removeAllViews();
                contains.setVisibility(View.VISIBLE);
                // -1 for both width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the
                // banner fills the container.
                contains.addView(mBannerView, -1, -1);
            }
        });
    }

    /**
     * 绑定广告交互及下载监听
     */
    private void bindAdListener(TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtil.d(TAG, "onAdClicked, type is " + type);
                callAdEvent(8);
            }

            @Override
            public void onAdShow(View view, int type) {
                // The request id from the ad's extra info is the deduplication key kept in
                // showEventFilter; when there is no id, every onAdShow is reported.
                Object object = expressAd.getMediaExtraInfo().get("request_id");
                if (object != null) {
                    if (showEventFilter.contains(object.toString())) {
                        LogUtil.d(TAG, "onAdShow: this event statistic is repeat, so don't report, eventId is " + object.toString());
                    } else {
                        LogUtil.d(TAG, "onAdShow: show event is " + object.toString());
                        showEventFilter.add(object.toString());
                        callAdEvent(4);
                    }
                } else {
                    LogUtil.d(TAG, "onAdShow: can't get judge of show event, should i report and callback ??? ");
                    callAdEvent(4);
                }
                LogUtil.d(TAG, "onAdShow, type is " + type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.w(TAG, "render fail:" + (System.currentTimeMillis() - startTime));
                // A failure of the render a load waits on fails that load; clearing the flag keeps
                // a later render success from reporting a load event after it.
                if (isCallLoad) {
                    isCallLoad = false;
                    callLoadFailedEvent(1011, code + " " + msg);
                } else {
                    callShowFailedEvent(2600
                            ,code + " " + msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.d(TAG, "render suc:" + (System.currentTimeMillis() - startTime) + ", width=" + width + ", height=" + height);
                // 保存渲染后的view，用于展示
                mBannerView = view;
                if (isCallLoad) {
                    isCallLoad = false;
                    callAdEvent(2);
                }
            }
        });

        // 仅下载类广告设置下载监听
        if (expressAd.getInteractionType() != 4) {
            return;
        }

        // All download callbacks below are empty, so they add no behaviour in this class.
        expressAd.setDownloadListener(new TTAppDownloadListener() {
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
    public String getThirdPartyName() {
        return "Toutiao";
    }

    @Override
    public String getPlatformVersion() {
        return "3.4.1.2";
    }

    @Override
    public ToutiaoSDKManager getPlatformSDKManager() {
        // Returns a new manager on each call; load() takes the SDK controller from one of these.
        return new ToutiaoSDKManager();
    }

    /**
     * 广告加载监听
     */
    private class LoadListener implements TTAdNative.NativeExpressAdListener {

        @Override
        public void onError(int code, String message) {
            // 40018 gets an extra log line under a separate tag before the common failure path.
            if (code == 40018) {
                Log.e("tag_valretix", "Toutiao: The package names do not match." + message);
            }
            LogUtil.w(TAG, "onError, errorCode " + code + ", msg " + message);
            // SDK load errors are reported as 1800 with the SDK code and message joined by a
            // space, e.g. code 5 and message "x" become "5 x".
            callLoadFailedEvent(1800, code + " " + message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // Only the first ad is used, matching the count of 1 set on the AdSlot.
            if (ads == null || ads.size() == 0) {
                callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                return;
            }
            mTTNativeBannerAd = ads.get(0);
            mTTNativeBannerAd.setSlideIntervalTime(getRealInterval());
            // Listeners are bound before render() so the render callbacks that finish the load
            // reach this class.
            bindAdListener(mTTNativeBannerAd);
            startTime = System.currentTimeMillis();
            mTTNativeBannerAd.render();
        }
    }

}
