/*
 * Loads and caches DSP ad plans for one media block id. load answers at once from a cached plan;
 * otherwise it downloads a leftover plan or asks the subclass to fetch the config. AdxConfig then
 * calls onLoadConfigSucceed or onLoadConfigFailed. Plans go through the IDownloader, and a plan
 * that passes getPlanState moves into mCachePlans for getCachePlan. mRequestCallbackLocks is 1
 * while a load waits, and the compareAndSet(1, 0) in both callback methods lets only the first of
 * success, failure or timeout reach mLoadListener.
 */
package com.valretix.room.valretix.adx.base;

import android.text.TextUtils;

import com.valretix.commom.helper.WorkCountDownTimer;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.FileUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ZipUtil;
import com.valretix.ioc.module.IDownloader;
import com.valretix.ioc.module.base.ModuleManager;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AdxMedia<Config extends AdxConfig, Plan extends AdxPlan> {

    protected static final String LANDING_PAGE_NAME = "index.html";

    private String TAG = "";

    /**
     * Plans from the config that are not yet downloaded; each load that needs one takes the
     * oldest.
     */
    protected Queue<Plan> mUnloadPlans = new ArrayDeque<>();
    /**
     * Plans whose resources were downloaded and passed getPlanState, ready to be handed out.
     */
    protected Queue<Plan> mCachePlans = new ArrayDeque<>();
    private AtomicInteger mRequestCallbackLocks = new AtomicInteger(0);

    protected String mMediaBlockId;
    protected String mAppKey;
    protected Config mConfig;

    protected IDownloader mDownloader;

    protected LoadListener mLoadListener;

    public AdxMedia(String mediaBlockId, String appKey) {
        TAG = "ValretixAds_" + getClass().getSimpleName();
        mDownloader = (IDownloader) ModuleManager.getInstance().getModule(IDownloader.class);
        mMediaBlockId = mediaBlockId;
        mAppKey = appKey;
        // newConfig and timeoutOfLoadConfig are subclass methods called from this constructor, so
        // they run before the subclass's own fields are initialized.
        mConfig = newConfig();
        onFinishListener = new WorkCountDownTimer.OnFinishListener() {
            @Override
            public void onFinish() {
                dealWithLoadConfigTimeOut();
            }
        };

        // The timer starts at construction, not in load, so its duration counts from when the
        // media is created.
        long timeOut = timeoutOfLoadConfig();
        mCountDownTimer = new WorkCountDownTimer(timeOut, onFinishListener);
        mCountDownTimer.start();
    }

    private boolean hasCache() {
        return mCachePlans.size() > 0;
    }

    /**
     * load dsp plan configuration
     *
     * @param loadListener callback for the load result
     */
    public void load(LoadListener loadListener) {
        // With a cached plan the listener is answered at once and is not stored, and neither the
        // lock nor the timer is touched.
        if (hasCache()) {
            loadListener.onSuccess();
            return;
        }

        mLoadListener = loadListener;
        // A plan left in the queue is downloaded without fetching the config again; the lock is
        // taken so its result reaches the listener.
        if (mUnloadPlans.size() > 0) {
            mRequestCallbackLocks.set(1);
            downloadPlan(mUnloadPlans.poll());
        } else {
            // compareAndSet stops a second load made while a config request is in flight from
            // sending another request; its listener has already replaced the first in
            // mLoadListener, so only the latest listener hears the result.
            if (mRequestCallbackLocks.compareAndSet(0, 1)) {
                requestConfig();
            }
        }
    }

    abstract protected int getAdType();

    public interface LoadListener {
        void onSuccess();

        void onFailed(int errorCode, String errorMsg);
    }

    abstract protected Config newConfig();

    abstract protected long timeoutOfLoadConfig();

    abstract protected void requestConfig();


    /**
     * Removes and returns the oldest cached plan, so each plan is handed out once; returns null
     * when none is cached.
     */
    public Plan getCachePlan() {
        if (mCachePlans.isEmpty()) {
            return null;
        }
        return mCachePlans.poll();
    }

    // ----------> get dsp plan deal with↓ -----------

    public void onLoadConfigSucceed(AdData aggregateConfig) {
        stopCountDown();
        // New plans are appended even when no load is waiting (lock 0), so they stay for the next
        // load.
        List<Plan> planData = generatePlan(aggregateConfig);
        mUnloadPlans.addAll(planData);
        if (mRequestCallbackLocks.get() == 1) {
            if (mUnloadPlans.isEmpty() && mCachePlans.isEmpty()) {
                callbackLoadAdFailed(5012,
                        "dsp plan invalid.");
                return;
            }

            // A cached plan that arrived in the meantime is enough to succeed; otherwise only the
            // oldest unloaded plan is downloaded and the rest stay queued.
            if (mCachePlans.size() > 0) {
                callbackLoadAdSucceed();
            } else {
                //has plan,download it
                Plan plan = mUnloadPlans.poll();
                downloadPlan(plan);
            }
        }
    }

    abstract protected PlanState getPlanState(Plan plan);

    /**
     * Downloads the essential and additional URLs into the plan's save directory within the plan's
     * timeout. The plan was already polled from its queue, so one that fails to download (1200) or
     * fails getPlanState (1150) is dropped rather than cached.
     */
    protected void downloadPlan(final Plan plan) {
        IDownloader.Params params = new IDownloader.Params()
                .setEssentialTaskUrls(plan.getEssentialResUrl())
                .setAdditionalTaskUrls(plan.getAdditionalResUrl())
                .setDirForSave(plan.getSaveDirPath())
                .setTimeOut(plan.getTimeout())
                .setCallback(new IDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadSucceed() {
                        PlanState state = getPlanState(plan);
                        if (state.state == 1) {
                            mCachePlans.add(plan);
                            callbackLoadAdSucceed();
                        } else {
                            LogUtil.w(TAG, "plan invalid :" + state.message);
                            callbackLoadAdFailed(1150,
                                    state.message);
                        }
                    }

                    @Override
                    public void onDownLoadFailed(String message) {
                        LogUtil.w(TAG, "plan load failed : " + message);
                        callbackLoadAdFailed(1200,
                                message);
                    }
                });
        mDownloader.downLoad(params);
    }

    /**
     * Returns true only when both paths are non-empty, the zip exists and ZipUtil reports success;
     * any exception gives false.
     */
    protected boolean decompressZip(String zipPath, String dirPath) {
        LogUtil.i(TAG, "decompressZip, zipPath=" + zipPath + ", unzipPath=" + dirPath);
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(dirPath)) {
            LogUtil.w(TAG, "zip path of unzip path is empty");
            return false;
        }

        boolean isDecompress = false;
        try {
            File file = new File(zipPath);
            if (!file.exists()) {
                LogUtil.w(TAG, "zip non-exists. path is " + zipPath);
                return false;
            }
            //unzip operate
            File dir = new File(dirPath);
            // mkdir creates only the last directory level, so the parent of dirPath must already
            // exist.
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdir();
            }
            isDecompress = ZipUtil.unZipFile(file, dirPath);
        } catch (Exception e) {
            LogUtil.e(TAG, "failed to uncompress zip : "
                    + e.getMessage());
            LogUtil.getStackTrace(e);
            return false;
        }

        return isDecompress;
    }

    abstract protected List<Plan> generatePlan(AdData aggregateConfig);

    /**
     * Returns the absolute path of the first listed file named index.html under dirPath, or ""
     * when the path is empty, the directory is missing or no file matches.
     */
    protected String getLandingPageFilePath(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            LogUtil.d(TAG, "isLandingPageExist: dir path is null");
            return "";
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            LogUtil.d(TAG, "isLandingPageExist: dir non-exist，path is " + dirPath);
            return "";
        }

        //search expect file in current dir
        List<File> files = FileUtil.listFilesInDir(dirPath, true);
        for (File f : files) {
            if (f.getName().equals(LANDING_PAGE_NAME)) {
                return f.getAbsolutePath();
            }
        }
        return "";
    }

    // ----------> get dsp plan result↓ -----------

    public void onLoadConfigFailed(int errorCode, String errorMsg) {
        // Config failures stop the timer and go through the same lock check as download failures.
        stopCountDown();
        callbackLoadAdFailed(errorCode, errorMsg);
    }

    private void dealWithLoadConfigTimeOut() {
        LogUtil.d(TAG, "dealWithLoadConfigTimeOut: load dps plan res time out. ");
        // This goes through the lock like any failure, so a timeout that fires after a result was
        // delivered is ignored.
        callbackLoadAdFailed(1100, "load res of dsp plan timeout.");
    }

    private void callbackLoadAdSucceed() {
        stopCountDown();
        // The lock is cleared before the listener is called, which lets a later load start a new
        // request; the lock is cleared even when mLoadListener is null.
        if (mRequestCallbackLocks.compareAndSet(1, 0) && null != mLoadListener) {
            mLoadListener.onSuccess();
        }
    }

    private void callbackLoadAdFailed(int errorCode, String errorMsg) {
        stopCountDown();
        if (mRequestCallbackLocks.compareAndSet(1, 0) && null != mLoadListener) {
            mLoadListener.onFailed(errorCode, errorMsg);
        }
    }

    private WorkCountDownTimer mCountDownTimer;
    private WorkCountDownTimer.OnFinishListener onFinishListener;

    //定时器 结束任务
    private void stopCountDown() {
        mCountDownTimer.quit();
    }
}
