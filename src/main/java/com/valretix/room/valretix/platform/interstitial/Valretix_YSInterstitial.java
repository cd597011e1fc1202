/*
 * Builds an interstitial from two independently loaded halves: native ad data fetched through
 * AdxAdNativeSDK, and an HTML template downloaded and unzipped from a URL. preload parses
 * mAppSecret for the template URL and display time, starts the native load, then checks for or
 * downloads the template. The flags ad and html mark each half, and whichever step finds both set
 * moves status to 2 and reports readiness. show packs the cached native fields, template path,
 * time, score and action into a NativeCustomBean for AdxInterstitialNativeManager, and its
 * listener forwards exposure, click and close to the native SDK. Status is 0 initially, 2 when
 * ready, 3 once shown and 4 on failure.
 */
package com.valretix.room.valretix.platform.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.adx.AdxAdNativeSDK;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room.valretix.oldadx.AdxInterstitialNativeManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Valretix_YSInterstitial extends BaseInsertPlatform {
    public static final String NAME = "Valretix_YS";
    public static final String VERSION = "6.1.2.0";
    public static final String CLASS_NAME = "com.valretix.platform.interstitial.Valretix_YSInterstitial";
    private static final String TAG = "ValretixAds_Valretix_YSInterstitial";
    // AdxAdNativeSDK
    private AdxAdNativeSDK mAdxAdNativeSDK;
    // 状态码
    private int mStatusCode = 0;
    private NativeAdBeanPro mNativeAdBeanPro;
    private NativeAdBean mNativeAdBean;
    /**
     * These fields and mHtmlPath are filled during preload and its callbacks and are read by show.
     * Before a load completes, show receives these empty strings and a null mNativeAdBean.
     */
    private String mTime = "";
    private String mHtmlUrl = "";
    private String mHtmlPath = "";
    private String mScore = "";
    private String mAction = "";
    /**
     * These are the readiness flags for the template and the native ad. Both are cleared when an
     * ad is shown, so each new display needs a fresh preload to set both again.
     */
    private boolean html = false;
    private boolean ad = false;


    @Override
    public boolean isSDKInclude() {
        return true;
    }

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId,
                     int orientation, boolean isVideo, boolean isVideoCache) {
        // isDSP and cancelAutoReport(2) are set before the base init runs, and this class sends
        // report(2) itself once both halves are ready.
        isDSP = true;
        cancelAutoReport(2);
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, orientation, isVideo, isVideoCache);
    }

    @Override
    public void preload() {
        LogUtil.i(TAG, "Valretix_YSInterstitial preload: " + mUniqueKey);
        // Empty or malformed secrets fail with 4003 or 4002 and leave the status unchanged. An
        // empty template URL below also marks status 4.
        if (TextUtils.isEmpty(mAppSecret)) {
            LogUtil.e(TAG, "Preload failure, Valretix app secret is empty, please check the server config.");
            callPreloadFailedEvent(4003, "third party appSecret is null");
            return;
        }
        try {
            // The secret must be a JSON object in which both the "time" and "htmlUrl" keys are
            // present. getString throws when either is missing, so a secret holding only htmlUrl
            // fails with 4002.
            JSONObject jsonObject = new JSONObject(mAppSecret);
            mTime = jsonObject.getString("time");
            mHtmlUrl = jsonObject.getString("htmlUrl");
        } catch (JSONException e) {
            e.printStackTrace();
            callPreloadFailedEvent(4002, "fail to parse app secret");
            return;
        }
        if (TextUtils.isEmpty(mHtmlUrl)) {
            // 没有填参数, 判定渠道状态为不可用状态
            mStatusCode = 4;// 预加载失败判定是不可用状态
            LogUtil.e(TAG, "Preload failure, mHtmlUrl is empty, the server config may be error.");
            callPreloadFailedEvent(4012, "url for ad invalid");
            return;
        }
        // The native SDK and its listener are created once per instance and reused by later
        // preloads. The show, click and close callbacks here only log, because the ones that act
        // come from the listener passed in show.
        if (mAdxAdNativeSDK == null) {
            mAdxAdNativeSDK = new AdxAdNativeSDK();
            mAdxAdNativeSDK.init(getContext(), mAppKey, mThirdPartyBlockId, new InterstitialAdEventListener() {
                @Override
                public void onAdShow(String thirdPartyBlockId, String sdkName) {
                    LogUtil.d(TAG, "onAdShow");
                }
                @Override
                public void onAdClick(String thirdPartyBlockId) {
                    LogUtil.d(TAG, "onAdClick");
                }
                @Override
                public void onAdClose(String thirdPartyBlockId) {
                    LogUtil.d(TAG, "onAdClose");
                }
                @Override
                public void onAdFailed(String thirdPartyBlockId, ValretixAdsError errorEventCode, String errorMessage) {
                    LogUtil.d(TAG, "onAdFailed:" + errorMessage);
                    // A load failure sets status 4 and fails the load.
                    mStatusCode = 4;
                    callLoadFailedEvent(1800, errorMessage);
                }
                @Override
                public void onCacheReady(String thirdPartyBlockId) {
                    LogUtil.d(TAG, "onCacheReady : " + thirdPartyBlockId);
                    mNativeAdBeanPro = NativeCacheManager.getInstance().getNativeCache(mThirdPartyBlockId, "Valretix");
                    if (null == mNativeAdBean) {
                        mNativeAdBean = new NativeAdBean();
                    }
                    mNativeAdBean.platformName = NAME;
                    mNativeAdBean.desc = mNativeAdBeanPro.desc;
                    mNativeAdBean.iconUrl = mNativeAdBeanPro.iconUrl;
                    // Only the first image URL is kept, so the native ad must supply at least one
                    // image.
                    mNativeAdBean.imageUrl = mNativeAdBeanPro.imageUrl.get(0);
                    mNativeAdBean.title = mNativeAdBeanPro.title;
                    mScore = String.valueOf(mNativeAdBeanPro.score);
                    mAction = mNativeAdBeanPro.actionText;
                    // If the template is already in place, this callback completes readiness.
                    // Otherwise the template step does so when it finishes.
                    ad = true;
                    if (html) {
                        mStatusCode = 2;
                        report(2);
                        callAdEvent(2);
                    }
                }
            });
        }
        mAdxAdNativeSDK.loadAd();
        // The template is fetched right after the load request without waiting for the native ad,
        // so either half may become ready first.
        obtainHtmlTemplate();
    }

    private void obtainHtmlTemplate() {
        // fileName, from getFileAllNameByUrl, is the download target that is checked for
        // existence. mHtmlPath, from getFileNameByUrl, is the path handed to show. Both sit under
        // AD_HTML_ROOT_PATH.
        String fileName = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mHtmlUrl);
        File file = new File(fileName);
        mHtmlPath = ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(mHtmlUrl);
        // An existing file skips the download but is still unzipped again on every preload.
        if (file.exists()) {
            html = true;
            IdsUtil.unzip(mHtmlUrl);
            if (ad) {
                mStatusCode = 2;
                report(2);
            }
        } else {
            HttpHelper.getInstance().rangeDownload(mHtmlUrl, fileName, new DownloadListener() {
                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onDownloadProcess(double progress, long byteSum) {

                }

                @Override
                public void onDownloadCompleted() {
                    LogUtil.d(TAG, "onDownloadCompleted");
                    html = true;
                    IdsUtil.unzip(mHtmlUrl);
                    // The same pairing rule as in onCacheReady applies: ready is reported here
                    // only if the native ad arrived first.
                    if (ad) {
                        mStatusCode = 2;
                        report(2);
                        callAdEvent(2);
                    }
                }

                // A failed download leaves html false, so the ready event does not fire for this
                // load; status 4 and a load failure are given instead.
                @Override
                public void onDownloadFailed(String reason) {
                    mStatusCode = 4;
                    callLoadFailedEvent(1800, reason);
                }
            });
        }
    }

    @Override
    public void show() {
        LogUtil.i(TAG, "Valretix_YSInterstitial show: " + mUniqueKey);
        // show does not check the status or the flags. It reports 4100 and builds the bean from
        // whatever fields the last load left.
        report(4100);
        NativeCustomBean nativeAdBean = new NativeCustomBean(mThirdPartyBlockId,
                mNativeAdBean, mHtmlPath, mTime, mScore, mAction);
        AdxInterstitialNativeManager.getInstance().showAd(getContext(),
                nativeAdBean, new InterstitialAdEventListener() {
                    @Override
                    public void onAdClick(String thirdPartyBlockId) {
                        LogUtil.d(TAG, "onAdClick");
                        // The click is forwarded to the native SDK only while the manager's
                        // activity is alive, but event 8 is raised either way.
                        Activity activity = AdxInterstitialNativeManager.getInstance().getActivity();
                        if (null != mAdxAdNativeSDK && null != activity && !activity.isFinishing()) {
                            mAdxAdNativeSDK.onAdClick(activity, mNativeAdBeanPro);
                        }
                        callAdEvent(8);
                    }

                    @Override
                    public void onAdShow(String thirdPartyBlockId, String sdkName) {
                        LogUtil.d(TAG, "onAdShow");
                        if (null != mAdxAdNativeSDK) {
                            mAdxAdNativeSDK.onAdExposure(mNativeAdBeanPro);
                        }
                        // With status 3 and both flags cleared, getStatusCode keeps returning 3
                        // until a new preload or a failure changes it.
                        mStatusCode = 3;
                        ad = false;
                        html = false;
                        callAdEvent(4);
                    }

                    @Override
                    public void onAdFailed(String thirdPartyBlockId, ValretixAdsError errorEventCode, String errorMessage) {
                        // Any display failure marks the platform unusable (4), and isCallShow
                        // picks show failure 2600 or load failure 1800.
                        mStatusCode = 4;
                        if (isCallShow) {
                            callShowFailedEvent(2600, errorMessage);
                        } else {
                            callLoadFailedEvent(1800, errorMessage);
                        }
                    }

                    @Override
                    public void onAdClose(String thirdPartyBlockId) {
                        LogUtil.d(TAG, "onAdClose");
                        // Close is forwarded for tracking before event 16, and the status stays 3.
                        if (null != mAdxAdNativeSDK) {
                            mAdxAdNativeSDK.onAdClose(mNativeAdBeanPro);
                        }
                        callAdEvent(16);
                    }

                    @Override
                    public void onCacheReady(String thirdPartyBlockId) {

                    }
                });
    }


    @Override
    public int getStatusCode(String thirdPartyBlockId) {
        // Unlike ValretixInterstitial, there is no readiness check here: the stored value is
        // returned as is and thirdPartyBlockId is ignored.
        LogUtil.i(TAG, "Valretix_YSInterstitial getStatusCode: " + mStatusCode);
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
        // No platform SDK manager is supplied, so callers receive null.
        return null;
    }
}
