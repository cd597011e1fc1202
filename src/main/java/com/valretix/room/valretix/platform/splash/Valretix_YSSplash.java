/*
 * Loads a native ADX ad and an HTML splash template at the same time and treats the splash as
 * ready only when both have arrived. preload parses "time" and "htmlUrl" from the app secret JSON,
 * then starts the ad load and the template fetch. The ad path copies the cached ad into a
 * NativeAdBean, merges global config and computes the icon's average colour on a new thread. The
 * template path downloads the file when it is not already on disk and unzips it. Two synchronized
 * methods share the html and ad flags, so event 2 and status 2 come from whichever side finishes
 * second; show() then renders the bean and template in a SplashNativeView on the UI thread and
 * passes exposure, click and close back to the SDK.
 */
package com.valretix.room.valretix.platform.splash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adx.AdxAdNativeSDK;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.tasks.RGBAverageTask;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.platform.splash.SplashNativeView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ADX splash ad shown with a downloaded HTML template.
 */
public class Valretix_YSSplash extends BaseSplashPlatform {

    public final static String CLASS_NAME = "com.valretix.platform.splash.Valretix_YSSplash";
    public final static String NAME = "Valretix_YS";
    public final static String VERSION = "6.1.2.0";

    private static final String TAG = "ValretixAds_" + Valretix_YSSplash.class.getSimpleName();

    private AdxAdNativeSDK mAdxAdNativeSDK;
    private NativeAdBeanPro mNativeAdBeanPro;
    private NativeAdBean mNativeAdBean;
    private SplashNativeView splashNativeView;
    /**
     * Status values used here: 0 at start, 1 after a load is issued, 2 when ad and template are
     * both ready, 3 once presented, 4 when the SDK fails or the cache is empty.
     */
    private int mStatusCode = 0;

    /**
     * Filled from the JSON "time" key and passed to the view as a string, together with score and
     * action.
     */
    private String mTime = "";
    private String mHtmlUrl = "";
    /**
     * The path given to the view is built with getFileNameByUrl, while the download target uses
     * getFileAllNameByUrl.
     */
    private String mHtmlPath = "";
    private String mScore = "";
    private String mAction = "";
    /**
     * The template and ad readiness flags are written only inside the two synchronized methods, so
     * each side sees the other's flag.
     */
    private boolean html = false;
    private boolean ad = false;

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
        // This platform exposes no SDK manager, so callers get null.
        return null;
    }

    @Override
    public boolean isSDKInclude() {
        return true;
    }

    @Override
    public void reportCloseSplashAd(){
        // Closing sends report(16); the dismiss callback in show() separately fires
        // callAdEvent(16).
        report(16);
    }

    @Override
    public void preload() {
        // 解析json
        try {
            // getString throws when a key is missing, which ends in 4002;
            // {"time":"5","htmlUrl":""} parses but stops at 4003, with mTime already set.
            JSONObject json = new JSONObject(mAppSecret);
            mTime = json.getString("time");
            mHtmlUrl = json.getString("htmlUrl");
            if (TextUtils.isEmpty(mHtmlUrl)) {
                callPreloadFailedEvent(4003, "third party appSecret is null");
                return;
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "Failed to parse \"appSecret\" as a JSONObject. Exception is "
                    + e.getMessage());
            e.printStackTrace();
            callPreloadFailedEvent(4002, "fail to parse app secret");
            return;
        }
        LogUtil.i(TAG, "Valretix_YSSplash preload: " + mUniqueKey);
        // Both loads start together; the flags make the order in which they finish irrelevant.
        performLoadAd();
        obtainSplashHtmlTemplate();
    }

    private void performLoadAd() {
        // 判断当前状态是否正在加载，或者已加载
        if (mStatusCode == 1
                || mStatusCode == 2) {
            LogUtil.d(TAG, "Third-party ads are being loaded or have been loaded.");
            return;
        }
        // A new load waits for its own ad, whatever an earlier one left in the flag.
        ad = false;
        // The SDK and its listener are created once; later loads reuse them until onDestroy clears
        // the reference.
        if (mAdxAdNativeSDK == null) {
            mAdxAdNativeSDK = new AdxAdNativeSDK();
            mAdxAdNativeSDK.init(getContext(),
                    mAppKey, mThirdPartyBlockId, new InterstitialAdEventListener() {
                        @Override
                        public void onAdShow(String ourBlockId, String entryId) {
                            LogUtil.d(TAG, "onAdShow");
                        }

                        @Override
                        public void onAdClick(String ourBlockId) {
                            LogUtil.d(TAG, "onAdClick");
                        }

                        @Override
                        public void onAdClose(String ourBlockId) {
                            LogUtil.d(TAG, "onAdClose");
                        }

                        @Override
                        public void onAdFailed(String ourBlockId, ValretixAdsError error, String msg) {
                            LogUtil.d(TAG, "onAdFailed:Code:" + error + ", Reason:" + msg);
                            // Status 4 lets a later performLoadAd start a new request.
                            mStatusCode = 4;
                            callShowFailedEvent(2600, msg);
                        }

                        /** Cache ready */
                        @Override
                        public void onCacheReady(String ourBlockId) {
                            // The cache is looked up by third-party block id and the key
                            // "Valretix"; a null result sets status 4 without firing any failure
                            // event.
                            mNativeAdBeanPro = NativeCacheManager.getInstance().
                                    getNativeCache(mThirdPartyBlockId, "Valretix");
                            if (mNativeAdBeanPro == null) {
                                mStatusCode = 4;
                                return;
                            }
                            LogUtil.d(TAG, "onCacheReady:" + mNativeAdBeanPro);
                            if (mNativeAdBean == null) {
                                mNativeAdBean = new NativeAdBean();
                            }
                            mNativeAdBean.platformName = NAME;
                            mNativeAdBean.desc = mNativeAdBeanPro.desc;
                            mNativeAdBean.iconUrl = mNativeAdBeanPro.iconUrl;
                            // Only the first image URL is kept, so the cached ad must carry at
                            // least one.
                            mNativeAdBean.imageUrl = mNativeAdBeanPro.imageUrl.get(0);
                            mNativeAdBean.title = mNativeAdBeanPro.title;
                            mScore = String.valueOf(mNativeAdBeanPro.score);
                            mAction = mNativeAdBeanPro.actionText;

                            // 读取配置文件
                            AggregationConfigParser.RealConfig config = ConfigManager.get()
                                    .getConfig(4);
                            if (config != null && config.globalConfig != null) {
                                mNativeAdBean.icon = config.globalConfig.icon;
                                mNativeAdBean.appName = config.globalConfig.appName;
                                mNativeAdBean.appDesc = config.globalConfig.appDesc;
                            }

                            // 计算平均颜色
                            Bitmap iconBmp = BitmapFactory.decodeFile(mNativeAdBean.iconUrl);
                            Thread task = new Thread(new RGBAverageTask(iconBmp, new RGBAverageTask.Callback() {
                                @Override
                                public void onSuccess(int r, int g, int b, int a) {
                                    LogUtil.v(TAG, "The average color was calculated successfully, (r, g, b) -> ("
                                            + r + ", " + g + ", " + b + ").");
                                    mNativeAdBean.red = r;
                                    mNativeAdBean.green = g;
                                    mNativeAdBean.blue = b;
                                    invokeCacheReadyIfHtmlOk(mNativeAdBean);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    LogUtil.w(TAG, "Failed to calculate the average color, error msg is "
                                            + msg);
                                    invokeCacheReadyIfHtmlOk(mNativeAdBean);
                                }
                            }));
                            task.start();
                        }
                    });
            mAdxAdNativeSDK.loadAd();
        } else {
            mAdxAdNativeSDK.loadAd();
        }
        // Marked as loading once the request has been issued.
        mStatusCode = 1;
    }

    private void obtainSplashHtmlTemplate() {
        // The download target; if this file already exists, no download is made.
        final String filePath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl);

        File file = new File(filePath);
        mHtmlPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(mHtmlUrl);
        if (file.exists()) {
            invokeCacheReadyIfAdOk();
        } else {
            HttpHelper.getInstance().rangeDownload(mHtmlUrl, filePath, new DownloadListener() {
                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onDownloadProcess(double percent, long downloadSize) {

                }

                @Override
                public void onDownloadFailed(String reason) {
                    // A failed download reports 1800 and leaves html false, so event 2 never fires
                    // for this load.
                    callLoadFailedEvent(1800, reason);
                }

                @Override
                public void onDownloadCompleted() {
                    invokeCacheReadyIfAdOk();
                }
            });
        }
    }

    /**
     * Synchronized with invokeCacheReadyIfHtmlOk, so exactly one of them sees both flags set when
     * the two sides finish close together; the template is unzipped each time this runs, even when
     * the file was already present.
     */
    private synchronized void invokeCacheReadyIfAdOk() {
        html = true;
        // 解压文件
        IdsUtil.unzip(mHtmlUrl);
        if (ad) {
            // 如果素材和广告都加载了，那么就调用CacheReady
            mStatusCode = 2;
            callAdEvent(2);
        }
    }

    /**
     * The bean passed in replaces the stored one before the template flag is checked.
     */
    private synchronized void invokeCacheReadyIfHtmlOk(NativeAdBean bean){
        ad = true;
        mNativeAdBean = bean;
        if (html) {
            // 如果素材和广告都加载了，那么就调用CacheReady
            mStatusCode = 2;
            callAdEvent(2);
        }
    }

    @Override
    public void show() {
        LogUtil.i(TAG, "Valretix_YSSplash show: " + mUniqueKey);
        // show() expects the ad cache path to have already built mNativeAdBean.
        mNativeAdBean.ourBlockId = mMediaBlockId;
        // runOnUiThread implies the context is an Activity; the view and its listener are created
        // on the UI thread.
        getContext().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                report(4100);
                splashNativeView = new SplashNativeView();
                splashNativeView.showSplash(getContext(), mAdContainer, mNativeAdBean,
                        mHtmlPath, mTime, mScore, mAction, new SplashAdListener() {

                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onAdsReady(String ourBlockId) {
                            }

                            @Override
                            public void onAdSkip(long userTime) {
                                callAdEvent(64);
                            }

                            @Override
                            public void onAdsPresent(String ourBlockId) {
                                // Presentation sets status 3 and reports exposure to the SDK with
                                // the cached pro bean.
                                mStatusCode = 3;
                                if (mAdxAdNativeSDK != null) {
                                    mAdxAdNativeSDK.onAdExposure(mNativeAdBeanPro);
                                }
                                callAdEvent(4);
                            }

                            @Override
                            public void onAdsClick(String ourBlockId) {
                                if (mAdxAdNativeSDK != null) {
                                    mAdxAdNativeSDK.onAdClick(getContext(), mNativeAdBeanPro);
                                }
                                callAdEvent(8);
                                try {
                                    if (mAdxAdNativeSDK != null) {
                                        // A click dismisses the splash unless the ad's jump type
                                        // is 3; any exception, such as missing basic info,
                                        // dismisses it as well.
                                        AdData.AdInfo adInfo = mAdxAdNativeSDK.getAdInfo(mNativeAdBeanPro.adId);
                                        if (adInfo != null && adInfo.getBasicInfo().getJumpType() != 3) {
                                            onAdsDismissed(ourBlockId, 0);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onAdsDismissed(ourBlockId, 0);
                                }
                            }

                            @Override
                            public void onAdsDismissed(String ourBlockId, int result) {
                                if (mAdxAdNativeSDK != null) {
                                    // The SDK learns of the close before the dismiss event fires.
                                    mAdxAdNativeSDK.onAdClose(mNativeAdBeanPro);
                                }
                                callAdEvent(16);
                            }

                            @Override
                            public void onAdsFailure(String ourBlockId , int error, String message) {
                                // isCallShow picks show-failure 2600 over load-failure 1800, as in
                                // the other splash platform.
                                if (isCallShow) {
                                    callShowFailedEvent(2600, error + " " + message);
                                } else {
                                    callLoadFailedEvent(1800, error + " " + message);
                                }
                            }
                        });
            }
        });
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // The view is destroyed, and dropping the SDK reference means the next load creates and
        // initialises a new one.
        if (splashNativeView != null) {
            splashNativeView.onDestroy();
        }
        if(mAdxAdNativeSDK != null) {
            mAdxAdNativeSDK = null;
        }
    }
}
