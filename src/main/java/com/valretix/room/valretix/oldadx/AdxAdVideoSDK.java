/*
 * Loads, caches and shows a single video ad through one shared instance. init stores the listener,
 * app key and activity and registers the instance under DSP_VIDEO in the ClientProperties maps.
 * loadAd fetches the video config, and downloadAd caches its first ad and fires onAdLoaded when
 * the download completes. show checks the network and getCacheReady, then starts AdxVideoActivity
 * with a plan and a parcelable PlayerListener that sends player events back through this
 * instance's callbacks. init must succeed before loadAd, because the config and download callbacks
 * dereference mActivity; loadAd must finish before show can find cached files.
 */
package com.valretix.room.valretix.oldadx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.AdxReportHelper;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adx.cache.AdxCacheManager;
import com.valretix.adx.config.ADXConfigManager;
import com.valretix.adx.listener.AdxAdListener;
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
import com.valretix.room.valretix.adx.base.AdxEventListener;
import com.valretix.room.valretix.adx.plan.AdxVideoPlan;
import com.valretix.room.valretix.platform.video.AdxVideoActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Implementing ActionReceiver and being put in ClientProperties.sActionReceiver lets connectivity
 * broadcasts reach onMessageReceived, which retries loading when the network returns.
 */
public class AdxAdVideoSDK implements NetworkReceiver.ActionReceiver {

    private static final String TAG = "ValretixAds_AdxAdVideoSDK";

    private static AdxAdVideoSDK INSTANCE;
    /**
     * Held weakly so the SDK does not keep a finished activity alive; resetActivity replaces it on
     * every show, so later callbacks receive the showing activity or null.
     */
    private WeakReference<Activity> mActivity;
    private Context mAppContext;
    private String mAppKey;
    private boolean isInit;
    /**
     * Every callback helper goes through this listener; while it is null, all events are dropped.
     */
    private AdxAdListener mAdxAdListener;
    private AdxConfigRequestListener mConfigRequestListener;
    /**
     * Set by downloadAd to the first ad of the config and read by getCacheReady; show plays the
     * cache manager's own video ad info, not this field.
     */
    private AdData.AdInfo mAdInfo;

    private AdxAdVideoSDK() {

    }

    /**
     * The method is synchronized and also checks twice under the class lock; either way every
     * caller gets the same lazily created instance.
     */
    public static synchronized AdxAdVideoSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (AdxAdVideoSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdxAdVideoSDK();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The listener is stored before validation so that a null activity (ACTIVITY_ERROR, reported
     * with a null activity) or an empty key (BLOCKID_ERROR) can still be reported. A later init
     * overwrites the key, activity and both map entries.
     */
    public void init(final Activity activity, String appkey, AdxAdListener adxListener) {
        LogUtil.i(TAG, "----------AdxAdVideoSDK init----------");
        mAdxAdListener = adxListener;
        if (activity == null) {
            LogUtil.e(TAG, "activity error!!!");
            onAdFailed(null, "", ValretixAdsError.ACTIVITY_ERROR);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            LogUtil.e(TAG, "ValreTixAdSDK adx the app key error!!!");
            onAdFailed(activity, "", ValretixAdsError.BLOCKID_ERROR);
            return;
        }
        mAppKey = appkey;
        mActivity = new WeakReference<>(activity);
        mAppContext = activity.getApplicationContext();
        ClientProperties.sdkMap.put(ValretixAdsConfig.DSP_VIDEO, this);
        ClientProperties.sActionReceiver.put(ValretixAdsConfig.DSP_VIDEO, this);
        if (!isInit) {
            isInit = true;
        }
    }

    /**
     * Each call builds a new config listener. On success it reports the first ad with the code
     * "02" and the config's block id, then hands the whole config to downloadAd.
     */
    public void loadAd() {
        mConfigRequestListener = new AdxConfigRequestListener() {
            @Override
            public void onFinished(String ourBlockId) {
                AdData adData = ADXConfigManager.getInstance().getConfigData(AdData.AD_TYPE_VIDEO);
                if (adData != null && adData.getAdInfos() != null && adData.getAdInfos().size() > 0) {
                    AdData.AdInfo targetAdInfo = adData.getAdInfos().get(0);
                    if (targetAdInfo != null) {
                        AdxReportHelper.report(targetAdInfo, adData.getBlockId(), "02");
                        downloadAd(adData);
                        return;
                    }
                }
                // Reached when the config is null, its ad list is empty, or the first entry is
                // null; all three report CONFIG_DATA_ERROR with the block id the config manager
                // passed.
                LogUtil.w(TAG, "ValreTix-Adx load video ads config failed.");
                if (mAdxAdListener != null) {
                    mAdxAdListener.onAdFailed(mActivity.get(), ourBlockId, ValretixAdsError.CONFIG_DATA_ERROR);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // errCode and errMsg are only implied by the log; the listener always receives
                // CONFIG_DATA_ERROR and an empty block id.
                LogUtil.w(TAG, "ValreTix-Adx load video ads config failed.");
                if (mAdxAdListener != null) {
                    mAdxAdListener.onAdFailed(mActivity.get(), "", ValretixAdsError.CONFIG_DATA_ERROR);
                }
            }
        };
        ADXConfigManager.getInstance().loadAdxConfig(AdData.AD_TYPE_VIDEO, mAppKey, mConfigRequestListener);
    }

    private void downloadAd(AdData adData) {
        // The first entry is stored in mAdInfo here, so getCacheReady checks the files of the ad
        // that is being downloaded.
        mAdInfo = adData.getAdInfos().get(0);
        if (mAdInfo == null || mAdInfo.getBasicInfo() == null) {
            onAdFailed(mActivity.get(), "", ValretixAdsError.ADINFO_ERROR);
            return;
        }
        final AdData.BasicInfo basicInfo = mAdInfo.getBasicInfo();
        final int installType = basicInfo.getInstallDirectType();
        final String packageName = basicInfo.getPackageName();
        // A download is skipped only when installType is 1, a package name is present and that
        // package is already installed; for example, installType 0 always goes on to download.
        if (installType == 1
                && !TextUtils.isEmpty(packageName)
                && ContextUtil.isApplicationInstalled(mAppContext, packageName)) {
            LogUtil.d(TAG,
                    "The application " + packageName + " is already installed.");
            onAdFailed(mActivity.get(), "", ValretixAdsError.AD_INSTALLED);
            return;
        }
        // Start and progress events are ignored. Completion reports onAdLoaded with an empty block
        // id, and any download failure is reported as IMAGE_DOWNLOAD_FAILED whatever file failed.
        AdxCacheManager.getInstance().startDownload(mAppContext, mAdInfo, new DownloadListener() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadProcess(double progress, long downloadSize) {
            }

            @Override
            public void onDownloadCompleted() {
                onAdLoaded(mActivity.get(), "");
            }

            @Override
            public void onDownloadFailed(String errMsg) {
                LogUtil.d(TAG, "onDownloadFailed-->" + errMsg);
                onAdFailed(mActivity.get(), "", ValretixAdsError.IMAGE_DOWNLOAD_FAILED);
            }
        });
    }

    /**
     * The order is network check, then activity swap, then getCacheReady on mAdInfo, then the
     * cache manager's stored ad; a miss at any step reports onPlayFailed for the given block.
     */
    public void show(final Activity activity, final String blockId) {
        final long start = System.currentTimeMillis();
        LogUtil.i(TAG, "----------AdxAdVideoSDK show----------");
        if (!ContextUtil.isNetworkConnected(mAppContext)) {
            LogUtil.w(TAG, "getCacheReady network connection failed");
            onPlayFailed(activity, blockId);
            return;
        }
        resetActivity(activity);
        if (getCacheReady()) {
            final AdData.AdInfo cacheAd = AdxCacheManager.getInstance().getVideoAdInfoCache();
            if (cacheAd != null) {
                // The intent is started on the UI thread, so the elapsed time logged at the end
                // covers only the checks, not the activity launch.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            Intent intent = new Intent(mAppContext, AdxVideoActivity.class);
                            intent.putExtra(AdxVideoActivity.EXTRA_BLOCK_ID, blockId);
                            // The player reads its plan, listener and block id from these extras.
                            intent.putExtra(AdxVideoActivity.KEY_FOR_PLAN, newPlan(cacheAd));
                            // The listener carries only the block id across the parcel and reaches
                            // this SDK again through getInstance, so the player process needs no
                            // reference to this object.
                            intent.putExtra(AdxVideoActivity.KEY_FOR_LISTENER, new PlayerListener(blockId));
                            intent.putExtra(AdxVideoActivity.KEY_FOR_MEDIA_BLOCK_ID, blockId);
                            activity.startActivity(intent);
                        } else {
                            LogUtil.e(TAG, "The current activity is destroyed.");
                        }
                    }
                });
            } else {
                onPlayFailed(activity, blockId);
            }
        } else {
            onPlayFailed(activity, blockId);
        }
        LogUtil.d(TAG, "show time 1-->" + (System.currentTimeMillis() - start));
    }

    /**
     * The player's plan for the cached ad: its downloaded video, and the landing page unpacked
     * from a .zip html.
     */
    private AdxVideoPlan newPlan(AdData.AdInfo adInfo) {
        AdxVideoPlan plan = new AdxVideoPlan(adInfo);
        String htmlUrl = adInfo.getExtraInfo().getHtmlUrl();
        // The video path is the video root plus the file name taken from the video URL, the folder
        // where the cache download is expected to have written it.
        plan.setVideoPath(ValretixAdsConfig.AD_VIDEO_ROOT_PATH + IdsUtil.getFileAllNameByUrl(adInfo.getExtraInfo().getVideoUrl()));
        // A local landing page is set only when the html URL ends in .zip and unzipping succeeds.
        // Otherwise the plan has no local landing file.
        if (htmlUrl.endsWith(".zip") && IdsUtil.unzip(htmlUrl)) {
            for (File file : FileUtil.listFilesInDir(ValretixAdsConfig.AD_HTML_ROOT_PATH + IdsUtil.getFileNameByUrl(htmlUrl), true)) {
                // Every file named index.html in the unpacked folder overwrites the path, so if
                // several exist, the last one listed wins.
                if ("index.html".equals(file.getName())) {
                    plan.setLocalLandingFilePath(file.getAbsolutePath());
                }
            }
        }
        return plan;
    }

    /**
     * Turns the player's events (4 show, 3 click, 6 reward result, 7 close, 5 play failed) into
     * this SDK's callbacks for the block.
     */
    static class PlayerListener implements AdxEventListener, Parcelable {
        private final String blockId;

        PlayerListener(String blockId) {
            this.blockId = blockId;
        }

        @Override
        public void onEvent(int eventType, Object eventValue) {
            AdxAdVideoSDK sdk = getInstance();
            // The activity is null if show has never set one or the referenced activity has been
            // collected; callbacks still fire with null.
            Activity activity = sdk.mActivity == null ? null : sdk.mActivity.get();
            switch (eventType) {
                case 4:
                    sdk.onAdShow(activity, blockId);
                    break;
                case 3:
                    sdk.onAdClick(activity, blockId);
                    break;
                case 6:
                    // A reward is granted only when the value is Boolean.TRUE; false, null or a
                    // non-Boolean value yields no callback.
                    if (Boolean.TRUE.equals(eventValue)) {
                        sdk.onAdReward(activity, blockId);
                    }
                    break;
                case 7:
                    sdk.onAdClose(activity, blockId);
                    break;
                case 5:
                    sdk.onPlayFailed(activity, blockId);
                    break;
                // Any other event code is ignored.
                default:
                    break;
            }
        }

        /**
         * The creator reads back the single string that writeToParcel writes, so the two must stay
         * in the same order and type.
         */
        public static final Parcelable.Creator<PlayerListener> CREATOR = new Parcelable.Creator<PlayerListener>() {
            @Override
            public PlayerListener createFromParcel(Parcel source) {
                return new PlayerListener(source.readString());
            }

            @Override
            public PlayerListener[] newArray(int size) {
                return new PlayerListener[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(blockId);
        }
    }

    private void resetActivity(Activity activity) {
        if (mActivity != null) {
            // Clearing the old reference before replacing it ensures nothing still holds the
            // previous activity through this field.
            mActivity.clear();
        }
        mActivity = new WeakReference<>(activity);
    }

    public boolean getCacheReady() {
        LogUtil.i(TAG, "----------AdxAdVideoSDK getCacheReady----------");
        if (mAdInfo == null || mAdInfo.getBasicInfo() == null || mAdInfo.getExtraInfo() == null) {
            LogUtil.w(TAG, "ad config is null");
            return false;
        }
        String originVideoUrl = mAdInfo.getExtraInfo().getVideoUrl();
        String originImgUrl = mAdInfo.getExtraInfo().getHtmlUrl();
        if (TextUtils.isEmpty(originVideoUrl) || TextUtils.isEmpty(originImgUrl)) {
            LogUtil.w(TAG, "videoUrl or htmlUrl is null");
            return false;
        }
        try {
            String videoName = originVideoUrl.substring(originVideoUrl.lastIndexOf("/") + 1);
            // For a zipped page such as ".../p.zip", "p.zip" must also exist in the html root; a
            // page that is not zipped is not checked.
            if (originImgUrl.endsWith(".zip")) {
                String htmlName = originImgUrl.substring(originImgUrl.lastIndexOf("/") + 1);
                return new File(ValretixAdsConfig.AD_VIDEO_ROOT_PATH + videoName).exists() &&
                        new File(ValretixAdsConfig.AD_HTML_ROOT_PATH + htmlName).exists();
            } else {
                return new File(ValretixAdsConfig.AD_VIDEO_ROOT_PATH + videoName).exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each callback helper forwards to the listener only when one is set, so calls made before
     * init are silently dropped.
     */
    protected void onAdFailed(Activity activity, String blockId, ValretixAdsError error) {
        if (mAdxAdListener != null) {
            mAdxAdListener.onAdFailed(activity, blockId, error);
        }
    }

    protected void onAdShow(Activity activity, String blockId) {
        if (mAdxAdListener != null) {
            mAdxAdListener.onAdShow(activity, blockId);
        }
    }

    void onAdReward(Activity activity, String blockId) {
        if (mAdxAdListener != null) {
            mAdxAdListener.onAdReward(activity, blockId);
        }
    }

    protected void onAdClick(Activity activity, String blockId) {
        if (mAdxAdListener != null) {
            mAdxAdListener.onAdClick(activity, blockId);
        }
    }

    protected void onAdClose(Activity activity, String blockId) {
        if (mAdxAdListener != null) {
            mAdxAdListener.onAdClose(activity, blockId);
        }
    }

    protected void onPlayFailed(Activity activity, String blockId) {
        if (mAdxAdListener != null) {
            mAdxAdListener.onPlayFailed(activity, blockId);
        }
    }

    private void onAdLoaded(Activity activity, String blockId) {
        if (mAdxAdListener != null) {
            mAdxAdListener.onAdLoaded(activity, blockId);
        }
    }

    public void onDestroy() {

    }

    /**
     * Acts only on a connectivity change while connected. With no cached video ad it runs the full
     * loadAd, including the report; otherwise it re-downloads from the config already held,
     * without reporting again.
     */
    @Override
    public void onMessageReceived(String action) {
        if (action != null) {
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && NetworkUtil.isConnected(mAppContext)) {
                if (AdxCacheManager.getInstance().getVideoAdInfoCache() == null) {
                    LogUtil.i(TAG, "Have network, syncConfig");
                    loadAd();
                } else {
                    LogUtil.i(TAG, "Have network, have config, downloadVideoAd");
                    AdData adData = ADXConfigManager.getInstance().getConfigData(AdData.AD_TYPE_VIDEO);
                    if (adData != null && adData.getAdInfos() != null && adData.getAdInfos().size() > 0) {
                        downloadAd(adData);
                    }
                }
            }
        } else {
            // A null action is only logged; no load or download is started.
            LogUtil.w(TAG, "onMessageReceived params error!!!");
        }
    }
}
