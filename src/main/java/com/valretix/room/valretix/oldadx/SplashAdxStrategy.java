/*
 * Loads and shows one splash ad for a single block, reports each stage of its life to tracking
 * endpoints, and limits each phase with a timeout on the main looper. The constructor wraps the
 * caller's listener so that present, click, skip and dismiss events send their reports before they
 * are forwarded, and it arms a five-second config timeout. downloadAndShowAd takes the first ad
 * info, cancels that timeout, arms a loading timeout from the ad's wait time, and calls
 * downloadResource, which either reuses a cached core image or downloads it. showSplashAd arms a
 * show timeout, checks the image against the screen orientation, and builds a SplashAdView on the
 * main thread. dispatchErrorCallback cancels any pending timeouts before it reports a failure, and
 * the host activity's lifecycle reaches the view through onResume, onPause and onDestroy.
 */
package com.valretix.room.valretix.oldadx;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valretix.adutil.network.AdxReportHelper;
import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adx.SplashAdView;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.BitmapUtil;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.listener.SplashAdListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 下载广告数据以及展示
 *
 */
public class SplashAdxStrategy {

    /**
     * Logcat tag
     */
    private static final String TAG = "ValretixAds_SplashAdxStrategy";

    /**
     * 超时时间
     */
    private static final long THRESHOLD_TIMEOUT = 5 * 1000;

    /**
     * Splash* object containing the information of the Adx platform.
     */
    private SplashAdView mSplashAdView;

    /**
     * Context reference
     */
    private Context mContext;

    /**
     * Relate to context, it's a weak reference
     */
    private WeakReference<Activity> mActivity;

    /**
     * Container view
     */
    private WeakReference<ViewGroup> mContainer;

    /**
     * Main thread handler
     */
    private Handler mMainHandler;

    /**
     * My blockId
     */
    private String mOurBlockId;

    /**
     * Splash ad callback
     */
    private SplashAdListener mSplashAdListener;

    /**
     * Check whether splash ad data request(including resource downloading) times out
     */
    private LoadingTimeoutDetectionTask mLoadingTimeoutDetectionTask;

    /**
     * Check whether splash ad data is retrieved times out
     */
    private ConfigTimeoutDetectionTask mConfigTimeoutDetectionTask;

    /**
     * Check whether splash ad showing times out
     */
    private ShowingTimeoutDetectionTask mShowingTimeoutDetectionTask;

    /**
     * Whether data is retrieved successful
     */
    private volatile boolean isConfig;

    /**
     * Whether splash ad is showing
     */
    private boolean isShowing;

    /**
     * Ad data
     */
    private AdData mAdData;

    /**
     * Details of this splash ad
     */
    private AdData.AdInfo mAdInfo;

    /**
     * URL of the splash ad core image
     */
    private String mCoreImageUrl;

    /**
     * The local storage path of the splash ad core Image.
     */
    private String mCoreImageLocalPath;

    /**
     * Rejects a null, finishing or destroyed activity with code 4004, sent straight to the
     * caller's listener, and returns early with every field left unset. The activity and container
     * are held weakly, while the application context is held strongly for the later package and
     * screen checks.
     */
    public SplashAdxStrategy(Activity activity, ViewGroup container, String ourBlockId,
                             SplashAdListener pSplashAdListener) {
        if (activity == null || activity.isFinishing()
                || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            if (pSplashAdListener != null) {
                pSplashAdListener.onAdsFailure(ourBlockId, 4004,
                        "Activity is null of destroy");
            }
            return;
        }
        mContext = activity.getApplicationContext();
        mOurBlockId = ourBlockId;
        mActivity = new WeakReference<Activity>(activity);
        mContainer = new WeakReference<ViewGroup>(container);
        // Wrapper around the caller's listener: each event first sends its reports from mAdInfo
        // and then forwards only if the caller's listener is non-null. mAdInfo is assigned in
        // downloadAndShowAd before any SplashAdView can be built with this listener.
        mSplashAdListener = new SplashAdListener() {

            @Override
            public void onAdsReady(String adapterId) {
                if (pSplashAdListener != null) {
                    pSplashAdListener.onAdsReady(adapterId);
                }
            }

            @Override
            public void onAdsPresent(String adapterId) {

                //Report to DSP
                if (null != mAdInfo.getEventTraking().getReportDataShowUrls()
                        && !mAdInfo.getEventTraking().getReportDataShowUrls().isEmpty()) {
                    // Each DSP show URL is reported on its own; a null or empty list skips DSP
                    // reporting and goes on to the SSP report.
                    for (String urlShow : mAdInfo.getEventTraking().getReportDataShowUrls()) {
                        ReportHelper.getInstance().reportToDsp(urlShow);
                    }
                }

                //Report to SSP
                AdxReportHelper.report(mAdInfo, mOurBlockId, "05");

                // Forwarded only after the DSP and SSP reports, so the caller receives the present
                // event last.
                if (pSplashAdListener != null) {
                    pSplashAdListener.onAdsPresent(adapterId);
                }
            }

            @Override
            public void onAdsClick(String adapterId) {

                LogUtil.d(TAG, "onAdClicked");

                //Report to DSP
                if (null != mAdInfo.getEventTraking().getReportDataClickUrls()
                        && !mAdInfo.getEventTraking().getReportDataClickUrls().isEmpty()) {
                    // Click URLs follow the same rule as show URLs: one DSP report per URL, none
                    // for a null or empty list.
                    for (String urlClick : mAdInfo.getEventTraking().getReportDataClickUrls()) {
                        ReportHelper.getInstance().reportToDsp(urlClick);
                    }
                }

                //Report to SSP
                AdxReportHelper.report(mAdInfo, mOurBlockId, "06");

                if (pSplashAdListener != null) {
                    pSplashAdListener.onAdsClick(adapterId);
                }
            }

            @Override
            public void onAdSkip(long userTime) {

                LogUtil.d(TAG, "userTime-->" + userTime);
                // The time is stored on the ad info before the "16" report so that the report
                // carries it; the long is narrowed to int.
                mAdInfo.setpUsedTime((int) userTime);
                AdxReportHelper.report(mAdInfo, mOurBlockId, "16");

                if (pSplashAdListener != null) {
                    pSplashAdListener.onAdSkip(userTime);
                }
            }

            // Ticks are only forwarded; nothing is reported for them.
            @Override
            public void onTick(long millisUntilFinished) {
                if (pSplashAdListener != null) {
                    pSplashAdListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onAdsDismissed(String adapterId, int status) {

                LogUtil.d(TAG, "onAdDismissed");

                //Report to SSP
                AdxReportHelper.report(mAdInfo, mOurBlockId, "07");

                if (pSplashAdListener != null) {
                    pSplashAdListener.onAdsDismissed(adapterId, status);
                }
            }

            // Failures are only forwarded. Internal errors and all three timeout tasks reach the
            // caller through this method.
            @Override
            public void onAdsFailure(String adapterId, int errorCode, String errorMsg) {
                if (pSplashAdListener != null) {
                    pSplashAdListener.onAdsFailure(adapterId, errorCode, errorMsg);
                }
            }
        };

        // Bound to the main looper, so the timeout tasks and posted showAd calls run on the main
        // thread whichever thread created this object.
        mMainHandler = new Handler(Looper.getMainLooper());
        // After 5000 ms the config task reports 10005 unless downloadAndShowAd has set isConfig by
        // then.
        mMainHandler.postDelayed(mConfigTimeoutDetectionTask = new ConfigTimeoutDetectionTask(),
                THRESHOLD_TIMEOUT);
    }

    public void onResume() {
        if (null != mSplashAdView) {
            mSplashAdView.onResume();
        }
    }

    public void onPause() {
        if (null != mSplashAdView) {
            mSplashAdView.onPause();
        }
    }

    /**
     * The view reference is nulled so that later onResume or onPause calls do nothing.
     */
    public void onDestroy() {
        if (null != mSplashAdView) {
            mSplashAdView.onDestroy();
            mSplashAdView = null;
        }
    }

    /**
     * Download the ad image 、show ads
     *
     * @param pAdData Ad data whose first ad info is shown
     */
    public void downloadAndShowAd(final AdData pAdData) {
        // Returns with no callback; the config timeout is still pending and reports 10005 once its
        // 5000 ms pass.
        if (null == pAdData.getAdInfos() || pAdData.getAdInfos().size() == 0) {
            return;
        }
        // Only the first ad info is used; any others are ignored.
        final AdData.AdInfo pAdInfo = pAdData.getAdInfos().get(0);
        if (null == pAdInfo.getBasicInfo() || null == pAdInfo.getExtraInfo()) {
            dispatchErrorCallback(mOurBlockId, 10003,
                    "AdInfo basic info or extra info is null.");
            return;
        }
        // Checked again because the weak reference may have been cleared since construction;
        // unlike the constructor, this does not check isDestroyed.
        if (mActivity == null || mActivity.get() == null || mActivity.get().isFinishing()) {
            dispatchErrorCallback(mOurBlockId, 10002,
                    "Activity may be destroyed.");
            return;
        }

        mAdData = pAdData;
        mAdInfo = pAdInfo;

        // isConfig is volatile because this method may run off the main thread while the config
        // task reads it on the main looper. Setting it before removing the task means a task that
        // is already running only logs.
        isConfig = true;
        if (null != mConfigTimeoutDetectionTask) {
            mMainHandler.removeCallbacks(mConfigTimeoutDetectionTask);
            mConfigTimeoutDetectionTask = null;
        }
        //Download data timeout detected
        LogUtil.d(TAG, "Adx splash ads parse config waiting time --> " + mAdInfo.getExtraInfo().getWaitTime());
        // Wait time is in seconds: a wait time of 3 arms the task for 3000 ms. With 0, the task is
        // posted with no delay but still runs after this method returns, so a cached image shown
        // synchronously on the main thread beats it.
        mMainHandler.postDelayed(mLoadingTimeoutDetectionTask = new LoadingTimeoutDetectionTask(),
                TimeUnit.SECONDS.toMillis(mAdInfo.getExtraInfo().getWaitTime()));
        downloadResource(pAdInfo);
    }

    /**
     * Download splash ad resource
     *
     * @param pAdInfo Details of splash ad
     */
    private void downloadResource(final AdData.AdInfo pAdInfo) {

        LogUtil.d(TAG, "Adx splash ads download resource, current thread name --> "
                + Thread.currentThread().getName());

        AdData.BasicInfo basicInfo = pAdInfo.getBasicInfo();
        // 如果应用已经安装了，则不展示广告
        final int installType = basicInfo.getInstallDirectType();
        final String packageName = basicInfo.getPackageName();
        // Only install type 1 with a non-empty package name triggers the installed-app check; any
        // other type skips it.
        if (installType == 1 && !TextUtils.isEmpty(packageName)) {
            if (ContextUtil.isApplicationInstalled(mContext, packageName)) {
                LogUtil.d(TAG, "The application " + packageName + " is already installed.");
                dispatchErrorCallback(mOurBlockId, 10001,
                        "The application is already installed.");
                return;
            }
        }

        final AdData.ExtraInfo extraInfo = pAdInfo.getExtraInfo();
        if (null == extraInfo.getImgUrls() || extraInfo.getImgUrls().isEmpty()) {
            dispatchErrorCallback(mOurBlockId, 10003,
                    "Splash ad core image list is empty.");
            return;
        }

        // The "03" report is sent only after the install and image-list checks pass, and before
        // the cache lookup.
        AdxReportHelper.report(pAdInfo, mOurBlockId, "03");

        // Download if it's not cached, show ad data immediately if it is cached.
        mCoreImageUrl = extraInfo.getImgUrls().get(0);
        if (TextUtils.isEmpty(mCoreImageUrl)) {
            dispatchErrorCallback(mOurBlockId, 10003,
                    "Splash ad core image url. is empty.");
            return;
        }

        // 获取本地缓存图片的文件名。
        String splashImageFileName = IdsUtil.getFileAllNameByUrl(mCoreImageUrl);
        // A URL from which no file name can be derived fails with 10003, because there would be no
        // cache path to store or find the image.
        if (TextUtils.isEmpty(splashImageFileName)) {
            dispatchErrorCallback(mOurBlockId, 10003,
                    "Splash ad core image url is empty.");
            return;
        }

        // Local location of the splash ad core image
        mCoreImageLocalPath = ValretixAdsConfig.AD_SPLASH_ROOT_PATH + splashImageFileName;
        // Check if the core image file exists, if not download it, otherwise jump over downloading it.
        File coreImageLocalFile = new File(mCoreImageLocalPath);

        boolean existImage = coreImageLocalFile.exists();
        // Cache hit: the "04" report is sent and the ad is shown synchronously on the calling
        // thread, with no download.
        if (existImage) {

            AdxReportHelper.report(pAdInfo, mOurBlockId, "04");
            showSplashAd(pAdInfo);
        } else {

            //Create folder when resource do not exist
            File cacheDir = new File(ValretixAdsConfig.AD_SPLASH_ROOT_PATH);
            if (!cacheDir.exists()) {
                // mkdirs returns false when the folder could not be created, and the download
                // would have nowhere to write, so the request fails with 10012.
                boolean mkdirs = cacheDir.mkdirs();
                if (!mkdirs) {
                    dispatchErrorCallback(mOurBlockId, 10012,
                            "Splash cache folder do not exist.");
                    return;
                }

            }

            // Downloads the first image URL to the cache path that the cache-hit branch checks, so
            // a later request for the same URL takes that branch.
            HttpHelper.getInstance().rangeDownload(mCoreImageUrl, mCoreImageLocalPath, new DownloadListener() {

                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onDownloadProcess(double pPercent, long pLength) {

                }

                @Override
                public void onDownloadCompleted() {
                    // The loading task is set before downloadResource runs and is nulled only by a
                    // failure, so a null here means the request has already failed and the ad is
                    // not shown.
                    if (null == mLoadingTimeoutDetectionTask) {
                        return;
                    }
                    AdxReportHelper.report(pAdInfo, mOurBlockId, "04");
                    showSplashAd(pAdInfo);
                }

                @Override
                public void onDownloadFailed(String errorMsg) {
                    LogUtil.d(TAG, "Failed to download splash ad core image from " + mCoreImageUrl);
                    // A download failure reports 10012 and cancels every pending timeout through
                    // dispatchErrorCallback.
                    dispatchErrorCallback(mOurBlockId, 10012,
                            "Failed to download splash ad core image.");
                }
            });
        }
    }

    /**
     * 展示广告
     *
     * @param pAdInfo 广告详情
     */
    private void showSplashAd(AdData.AdInfo pAdInfo) {

        //Show splash ad failed when timeout
        LogUtil.d(TAG, "chosePlatformAndShow" + " waitTime-->" + pAdInfo.getExtraInfo().getWaitTime());
        // A show time of 0 or less is replaced with 5 seconds and written back to the ad info: 0
        // or -2 becomes 5, so the show timeout fires after 5000 ms.
        if (pAdInfo.getExtraInfo().getShowTime() <= 0) {
            //策略时间如果小于0，则取默认时间为5秒
            pAdInfo.getExtraInfo().setShowTime(5);
        }
        // Armed before the image checks, so every early return below without a callback still ends
        // in a 10005 failure when it fires, because isShowing stays false.
        mMainHandler.postDelayed(mShowingTimeoutDetectionTask = new ShowingTimeoutDetectionTask(),
                TimeUnit.SECONDS.toMillis(pAdInfo.getExtraInfo().getShowTime()));

        // Check the status of the core image is valid? If invalid, none of the platform's materials will be ready.
        if (new File(mCoreImageLocalPath).exists()) {

            // Check image size
            boolean checkResult = checkLocalImageSize(mCoreImageLocalPath);
            // checkLocalImageSize has already dispatched the failure; the file is deleted so that
            // the next request downloads it again instead of hitting a bad cache.
            if (!checkResult) {
                // The image is damaged or invalid, delete it for later downloading again.
                new File(mCoreImageLocalPath).delete();
                return;
            }

            //Start show splash ad
            if (mActivity == null || mActivity.get() == null || mContainer == null || mContainer.get() == null) {
                // No failure is sent here; the pending loading and show timeouts report it, since
                // isShowing stays false.
                return;
            }

            final Activity showSpActivity = mActivity.get();
            final ViewGroup showSpContainer = mContainer.get();
            // On the main looper the view is built directly; otherwise it is posted. The activity
            // and container are held as strong locals, so they survive until the posted task runs.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                showAd(showSpActivity, showSpContainer);
            } else {
                mMainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showAd(showSpActivity, showSpContainer);
                    }
                });
            }
        } else {

            LogUtil.w(TAG, "Adx splash ads local cache is invalid.");
            dispatchErrorCallback(mOurBlockId, 10012,
                    "Adx splash ads local cache is invalid.");
        }
    }

    /**
     * 展示广告
     *
     * @param pActivity  Activity对象
     * @param pContainer Container view
     */
    private void showAd(Activity pActivity, ViewGroup pContainer) {
        // isShowing is set before the view is created, so loading or show timeouts that fire
        // afterwards only log. It is read by those tasks on the main thread, where this method
        // also runs.
        isShowing = true;
        mSplashAdView = new SplashAdView(pActivity, pContainer, mAdData, mCoreImageLocalPath, mSplashAdListener);
    }

    /**
     * Check the screen image is same as the ad?
     *
     * @param localCachedImagePath The downloaded image path
     * @return Yes or no
     */
    private boolean checkLocalImageSize(String localCachedImagePath) {
        // The array holds [width, height], with -1 marking a file that cannot be read as an image.
        int[] imageDimens = BitmapUtil.getImageDimenByPathName(localCachedImagePath);
        int imageWidth = imageDimens[0];
        int imageHeight = imageDimens[1];
        LogUtil.d(TAG, "Adx splash ad image size [" + imageWidth + ", " + imageHeight + "].");

        if (imageWidth == -1 || imageHeight == -1) {
            LogUtil.w(TAG, "Adx splash ads local image file is damaged.");
            dispatchErrorCallback(mOurBlockId, 10009,
                    "Adx splash ads local image file is damaged.");
            return false;
        }

        // Portrait needs height >= width and landscape needs width >= height, so a square image
        // passes both. For example, 1080x1920 passes in portrait and fails in landscape with
        // 10009.
        if (ScreenUtil.isPortrait(mContext)) {
            if (imageHeight < imageWidth) {
                LogUtil.w(TAG, "The screen is portrait but imageHeight < imageWidth.");
                dispatchErrorCallback(mOurBlockId, 10009,
                        "The screen is portrait but imageHeight < imageWidth.");
                return false;
            }
        } else if (imageWidth < imageHeight) {
            LogUtil.w(TAG, "The screen is landscape but imageWidth < imageHeight");
            dispatchErrorCallback(mOurBlockId, 10009,
                    "The screen is landscape but imageWidth < imageHeight.");
            return false;
        }

        return true;
    }

    /**
     * Dispatch error callback and remove detect tasks
     *
     * @param pAdapterId Block id reported with the failure
     * @param pErrorCode Error code
     * @param pErrorMsg  Error message
     */
    private void dispatchErrorCallback(String pAdapterId, int pErrorCode, String pErrorMsg) {
        // Removes the config, loading and showing timeouts, so none can report a second failure.
        // The listener is null when the constructor already reported its own failure.
        if (null != mConfigTimeoutDetectionTask) {
            mMainHandler.removeCallbacks(mConfigTimeoutDetectionTask);
            mConfigTimeoutDetectionTask = null;
        }
        if (null != mLoadingTimeoutDetectionTask) {
            mMainHandler.removeCallbacks(mLoadingTimeoutDetectionTask);
            mLoadingTimeoutDetectionTask = null;
        }
        if (null != mShowingTimeoutDetectionTask) {
            mMainHandler.removeCallbacks(mShowingTimeoutDetectionTask);
            mShowingTimeoutDetectionTask = null;
        }
        if (null != mSplashAdListener) {
            mSplashAdListener.onAdsFailure(pAdapterId, pErrorCode, pErrorMsg);
        }
    }

    /**
     * Detect data download whether timeout
     */
    private class LoadingTimeoutDetectionTask implements Runnable {

        @Override
        public void run() {
            // Checks isShowing, not isConfig. After showAd has run, this only logs. A failure
            // clears the task, so an image download that completes later shows nothing.
            if (!isShowing) {
                mLoadingTimeoutDetectionTask = null;
                mSplashAdListener.onAdsFailure(
                        mOurBlockId, 10005, "Adx splash ads parse config timeout.");
            } else {
                LogUtil.d(TAG, "Adx splash ads parse config ticked");
            }
        }
    }

    /**
     * 取广告信息是否超时
     */
    private class ConfigTimeoutDetectionTask implements Runnable {

        @Override
        public void run() {
            // Unlike the loading task, this task does not null its field; it fails only if
            // downloadAndShowAd never set isConfig.
            if (!isConfig) {
                mSplashAdListener.onAdsFailure(mOurBlockId, 10005,
                        "ValreTix-Adx splash ads get config timeout...");
            } else {
                LogUtil.d(TAG, "Adx splash ads get config ticked.");
            }
        }
    }

    /**
     * 展示广告是否超时
     */
    private class ShowingTimeoutDetectionTask implements Runnable {

        @Override
        public void run() {
            // Runs showTime seconds after showSplashAd posts it and fails only if showAd never set
            // isShowing, as when the activity or container was collected or the image check
            // failed. A failure dispatched earlier removes this task first.
            if (!isShowing) {
                mSplashAdListener.onAdsFailure(mOurBlockId, 10005,
                        "SplashAd show getTimeOut");
            } else {
                LogUtil.d(TAG, "chosePlatformAndShow" + " ticked");
            }
        }
    }
}
