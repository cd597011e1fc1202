/*
 * Loads, caches and shows one interstitial ad through a single shared instance. init must run
 * first: it stores the app key, the application context and the listener, and registers this
 * object for network broadcasts. loadAd asks ADXConfigManager for the interstitial config, and
 * downloadAd then fetches the ad's resources and reports onCacheReady. showAd launches
 * AdxInterstitialActivity only if getCacheReady finds the first image on disk. The protected onAd*
 * hooks send tracking reports and forward show, click, close and failure events to the same
 * listener.
 */
package com.valretix.room.valretix.oldadx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.AdxReportHelper;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adx.cache.AdxCacheManager;
import com.valretix.adx.config.ADXConfigManager;
import com.valretix.adx.listener.AdxConfigRequestListener;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.FileUtil;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.NetworkUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.app.NetworkReceiver;
import com.valretix.listener.InterstitialAdEventListener;

/**
 * Implements NetworkReceiver.ActionReceiver so connectivity broadcasts reach this object. Because
 * there is one shared instance, a later init replaces the listener for every caller.
 */
public class AdxAdInterstitialSDK implements NetworkReceiver.ActionReceiver {
    /**
     * Holds the ad that has been downloaded or is downloading. downloadAd sets it before the
     * download starts, getCacheReady reads it to find the image file, and dismissal clears it.
     */
    private AdData.AdInfo mAdInfo;
    /**
     * Created on the first loadAd and reused for every later config request, so its callbacks
     * always read the current mAdEventListener field.
     */
    private AdxConfigRequestListener mConfigRequestListener;
    /**
     * Bound to the main looper so showAd can start the activity on the UI thread even when it is
     * called from a worker thread.
     */
    private Handler mMainHandler;
    private InterstitialAdEventListener mAdEventListener;
    private Context mContext;
    // 是否初始化
    private boolean isInit = false;
    private String mAppKey;
    private final static String TAG = "ValretixAds_AdxAdInterstitialSDK";

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AdxAdInterstitialSDK INSTANCE;

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static AdxAdInterstitialSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (AdxAdInterstitialSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdxAdInterstitialSDK();
                }
            }
        }
        return INSTANCE;
    }

    private AdxAdInterstitialSDK() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Needs a non-null context and a non-empty app key. Otherwise it reports INVALID_ARGUMENT to
     * the listener (if one is given) and changes nothing, so isInit stays false and getCacheReady
     * keeps returning false.
     */
    public void init(Context context, String appkey, final InterstitialAdEventListener adEventListener) {
        if (null == context || TextUtils.isEmpty(appkey)) {
            String errMsg = "ValreTix-Adx insert ads initialize error, params is null!";
            LogUtil.e(TAG, errMsg);
            if(adEventListener != null){
                adEventListener.onAdFailed("", ValretixAdsError.INVALID_ARGUMENT, errMsg);
            }
            return;
        }
        mAppKey = appkey;
        // Keeps the application context rather than the one passed in, so the singleton does not
        // keep an activity alive.
        mContext = context.getApplicationContext();
        mAdEventListener = adEventListener;
        // 当网络重连时，会通过此接口通知SDK
        ClientProperties.sdkMap.put(ValretixAdsConfig.DSP_INTERSTITIAL, this);
        ClientProperties.sActionReceiver.put(ValretixAdsConfig.DSP_INTERSTITIAL, this);
        if (!isInit) {
            isInit = true;
        }
    }


    /**
     * Returns true only when the SDK is initialized, an ad is held, and the first image URL maps
     * to an existing file under AD_INTERSTITIAL_ROOT_PATH. The file name comes from
     * IdsUtil.getFileAllNameByUrl, so the download must save under that same name. Only the first
     * image is checked.
     */
    public boolean getCacheReady() {
        LogUtil.i(TAG, "----------AdxAdInterstitialSDK getCacheReady----------");
        if(!isInit){
            LogUtil.w(TAG, "ValreTix-Adx insert ad is not initialized.");
            return false;
        }
        if (mAdInfo == null) {
            LogUtil.w(TAG, "ValreTix-Adx insert ad data is null.");
            return false;
        }
        if (mAdInfo.getExtraInfo() == null || mAdInfo.getExtraInfo().getImgUrls() == null
                || mAdInfo.getExtraInfo().getImgUrls().size() < 1) {
            LogUtil.w(TAG, "ValreTix-Adx image list of insert ad data is null.");
            return false;
        }
        String imgUrl = mAdInfo.getExtraInfo().getImgUrls().get(0);
        if (!TextUtils.isEmpty(imgUrl)) {
            String fileName = IdsUtil.getFileAllNameByUrl(imgUrl);
            String localFileStr = ValretixAdsConfig.AD_INTERSTITIAL_ROOT_PATH + fileName;
            return FileUtil.isFileExists(localFileStr);
        }
        LogUtil.w(TAG, "ValreTix-Adx insert ad resources(image) cache failed.");
        return false;
    }

    /**
     * Works asynchronously: results arrive through mConfigRequestListener. The request uses
     * mAppKey, which is only set once init has succeeded.
     */
    public void loadAd() {
        LogUtil.i(TAG, "----------AdxAdInterstitialSDK loadAd----------");
        if(mConfigRequestListener == null){
            mConfigRequestListener = new AdxConfigRequestListener() {
                @Override
                public void onFinished(String ourBlockId) {
                    // Ignores ourBlockId and reads the interstitial config that ADXConfigManager
                    // holds; only the first AdInfo is used.
                    final AdData data = ADXConfigManager.getInstance().getConfigData(AdData.AD_TYPE_INTERSTITIAL);
                    if (data != null && data.getAdInfos() != null && data.getAdInfos().size() > 0) {
                        AdData.AdInfo adInfo = data.getAdInfos().get(0);
                        if (adInfo != null) {
                            LogUtil.d(TAG, "ValreTix-Adx insert ads config load success!");
                            // Reports event code "02" for the loaded config before the resource
                            // download starts.
                            AdxReportHelper.report(adInfo, data.getBlockId(), "02");
                            downloadAd(data);
                            return;
                        }
                    }
                    LogUtil.w(TAG, "ValreTix-Adx insert ads config load failed!");
                    if (mAdEventListener != null) {
                        mAdEventListener.onAdFailed("", ValretixAdsError.ADINFO_ERROR, "ValreTix-Adx insert ads config load failed!");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    LogUtil.w(TAG, "ValreTix-Adx insert ads config load failed! " + code);
                    if (mAdEventListener != null) {
                        mAdEventListener.onAdFailed("", ValretixAdsError.ADINFO_ERROR, "ValreTix-Adx insert ads config load failed! " + code);
                    }
                }
            };
        }
        ADXConfigManager.getInstance().syncAdxConfig(
                AdData.AD_TYPE_INTERSTITIAL,
                mAppKey,
                null, null,
                mConfigRequestListener);
    }

    /**
     * A null activity, or an image that is not cached yet, fails at once through the listener.
     * Nothing is loaded here, so a loadAd download must already have completed.
     */
    public void showAd(final Activity activity, final String ourBlockId) {
        LogUtil.i(TAG, "----------AdxAdInterstitialSDK show----------");
        if (activity == null) {
            if (mAdEventListener != null) {
                mAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.ACTIVITY_ERROR,
                        "AdxAdInterstitialSDK show activity error!!!");
            }
            return;
        }
        if(getCacheReady()){
            // 已缓存，可展示
            if(Looper.myLooper() == Looper.getMainLooper()){
                startAdxInsertActivity(activity, ourBlockId);
            }else{
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startAdxInsertActivity(activity, ourBlockId);
                    }
                });
            }
        }else{
            // 还未缓存，不可展示
            if (mAdEventListener != null) {
                mAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR,
                        "AdxAdInterstitialSDK show getCacheReady false");
            }
        }
    }

    /**
     * Only the block id is passed in the intent. Catching Throwable turns any launch exception
     * into an INTERNAL_ERROR callback instead of letting it reach the caller.
     */
    private void startAdxInsertActivity(Activity activity, String ourBlockId) {
        try{
            Intent intent = new Intent(activity, AdxInterstitialActivity.class);
            intent.putExtra(AdxInterstitialActivity.EXTRA_BLOCK_ID, ourBlockId);
            activity.startActivity(intent);
        }catch (Throwable e){
            e.printStackTrace();
            if(mAdEventListener != null){
                mAdEventListener.onAdFailed(ourBlockId, ValretixAdsError.INTERNAL_ERROR,
                        "Show error : " + e.getMessage());
            }
        }
    }

    /**
     * Both callers check beforehand that data has at least one AdInfo. A null first entry, or one
     * without basic info, yields ADINFO_ERROR.
     */
    private void downloadAd(AdData data) {
        AdData.AdInfo adInfo = data.getAdInfos().get(0);
        if (adInfo == null || adInfo.getBasicInfo() == null) {
            if (mAdEventListener != null) {
                mAdEventListener.onAdFailed(data.getBlockId(), ValretixAdsError.ADINFO_ERROR,
                        "ValreTix-Adx AdInfo is invalided.");
            }
            return;
        }
        AdData.BasicInfo basicInfo = adInfo.getBasicInfo();
        int installDirectType = basicInfo.getInstallDirectType();
        String packageName = basicInfo.getPackageName();
        // When installDirectType is 1 and the named package is already installed, the ad is
        // dropped with AD_INSTALLED and mAdInfo keeps its previous value. Other types skip this
        // check.
        if (installDirectType == 1) {
            // 如果该应用已经安装
            if (!TextUtils.isEmpty(packageName)) {
                if (ContextUtil.isApplicationInstalled(mContext, packageName)) {
                    LogUtil.d(TAG, "The application " + packageName + " is already installed.");
                    if(mAdEventListener != null){
                        mAdEventListener.onAdFailed(data.getBlockId(), ValretixAdsError.AD_INSTALLED, "The application " + packageName + " is already installed.");
                    }
                    return;
                }
            }
        }
        // Set before the download finishes, so getCacheReady sees this ad at once but returns
        // false until the image file exists.
        mAdInfo = adInfo;
        final String blockId = data.getBlockId();
        // Start and progress callbacks do nothing. Completion fires onCacheReady and failure fires
        // IMAGE_DOWNLOAD_FAILED, both with the block id captured from data.
        AdxCacheManager.getInstance().startDownload(mContext, adInfo, new DownloadListener() {
            @Override
            public void onDownloadStarted() {

            }

            @Override
            public void onDownloadProcess(double percent, long nRest) {

            }

            @Override
            public void onDownloadCompleted() {
                if (mAdEventListener != null) {
                    mAdEventListener.onCacheReady(blockId);
                }
            }

            @Override
            public void onDownloadFailed(String replyContent) {
                if (mAdEventListener != null) {
                    mAdEventListener.onAdFailed(blockId, ValretixAdsError.IMAGE_DOWNLOAD_FAILED, "onDownloadFailed:" + replyContent);
                }
            }
        });
    }

    /**
     * 当网络连接时会回调
     * @param action
     */
    @Override
    public void onMessageReceived(String action) {
        if(action != null){
            // Acts only on CONNECTIVITY_ACTION while connected. With no cached interstitial AdInfo
            // it requests the config again through loadAd; otherwise it downloads resources again
            // from the config ADXConfigManager already holds.
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && NetworkUtil.isConnected(mContext)){
                // 当网络从无到有时，检查是否有数据，没有的话从服务器拉取配置，有的话直接下载
                if(AdxCacheManager.getInstance().getInterstitialAdInfoCache() == null){
                    LogUtil.i(TAG, "Network is already connected, start to load ad...");
                    loadAd();
                }else{
                    LogUtil.i(TAG, "Network is already connected, start to download ad resource...");
                    AdData adData = ADXConfigManager.getInstance().getConfigData(AdData.AD_TYPE_INTERSTITIAL);
                    if(adData != null && adData.getAdInfos() != null && adData.getAdInfos().size() > 0){
                        downloadAd(adData);
                    }
                }
            }
        }else{
            LogUtil.w(TAG, "onMessageReceived params error!!!");
        }
    }

    /**
     * Reports "05", then makes one reportToDsp call per show-tracking URL, then notifies onAdShow.
     * adInfo and its event-tracking object are dereferenced without null checks.
     */
    protected void onAdPresent(AdData.AdInfo adInfo, String ourBlockId){
        AdxReportHelper.report(adInfo, ourBlockId, "05");
        boolean isNeedReport = adInfo.getEventTraking().getReportDataShowUrls() != null
                && !adInfo.getEventTraking().getReportDataShowUrls().isEmpty();
        if (isNeedReport) {
            for(String url : adInfo.getEventTraking().getReportDataShowUrls()){
                ReportHelper.getInstance().reportToDsp(url);
            }
        }
        if(mAdEventListener != null){
            mAdEventListener.onAdShow(ourBlockId, "Valretix");
        }
    }

    /**
     * Follows the same sequence for a click, using code "06" and the click-tracking URLs.
     */
    protected void onAdClicked(AdData.AdInfo adInfo, String ourBlockId){
        AdxReportHelper.report(adInfo, ourBlockId, "06");
        boolean isNeedReport = adInfo.getEventTraking().getReportDataClickUrls() != null
                && !adInfo.getEventTraking().getReportDataClickUrls().isEmpty();
        if (isNeedReport) {
            for (String url : adInfo.getEventTraking().getReportDataClickUrls()) {
                ReportHelper.getInstance().reportToDsp(url);
            }
        }
        if(mAdEventListener != null){
            mAdEventListener.onAdClick(ourBlockId);
        }
    }

    /**
     * Clears mAdInfo first, so getCacheReady returns false after dismissal and a new loadAd must
     * finish before the next show. It then reports "07".
     */
    protected void onAdDismissed(AdData.AdInfo adInfo, String ourBlockId){
        mAdInfo = null;
        AdxReportHelper.report(adInfo, ourBlockId, "07");
        if(mAdEventListener != null){
            mAdEventListener.onAdClose(ourBlockId);
        }
    }

    /**
     * Lets other code in this package send failures to the same listener.
     */
    protected void onAdFailure(String ourBlockId, ValretixAdsError error, String message){
        if(mAdEventListener != null){
            mAdEventListener.onAdFailed(ourBlockId, error, message);
        }
    }
}
