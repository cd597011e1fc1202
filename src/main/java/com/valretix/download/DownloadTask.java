/*
 * Downloads a set of essential and additional URLs into a save directory and reports one result to
 * the caller's callback. startDownload first validates the essential URLs, then sets a counter for
 * each group and launches every URL. A file already on disk counts as done at once; otherwise a
 * partial temp file is resumed with an HTTP Range request and renamed when complete. Each finished
 * URL lowers its counter, and the task succeeds when both counters reach zero. It fails on the
 * first essential failure, or when the optional timer expires with essentials still pending, and
 * the shouldCallback flag under a lock lets only the first outcome reach the callback.
 */
package com.valretix.download;

import android.text.TextUtils;

import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.helper.WorkCountDownTimer;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.ioc.module.IDownloader;
import com.valretix.network.http.builder.Headers;
import com.valretix.network.http.builder.Request;
import com.valretix.network.http.core.Response;
import com.valretix.network.http.core.call.Callback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>资源下载工具 </p>
 */
public class DownloadTask {

    private static final String TAG = "ValretixAds_DownloadTask";
    private static final String ROOT = ValretixAdsConfig.AD_ROOT_PATH;

    private IDownloader.Params mParams;
    private String mSavePath;
    private AtomicInteger mEssentialTaskCount;
    private AtomicInteger mAdditionalTaskCount;
    private WorkCountDownTimer mCountDownTimer;
    private WorkCountDownTimer.OnFinishListener onFinishListener;
    private volatile boolean isTimeOut = false;
    private volatile boolean shouldCallback = true;

    public DownloadTask(IDownloader.Params params) {
        this.mParams = params;
        // dirForSave is concatenated straight onto ROOT with no separator added, so it must carry
        // its own slashes.
        this.mSavePath = TextUtils.isEmpty(params.dirForSave) ? ROOT : ROOT + params.dirForSave;
    }

    /**
     * 开始下载前 开始计时
     */
    private void startCountDown() {
        // A negative timeOut disables the timer; zero still starts one.
        if (mParams.timeOut < 0) {
            return;
        }
        onFinishListener = new WorkCountDownTimer.OnFinishListener() {
            @Override
            public void onFinish() {
                // 计时结束，意味着已经超过 timeOut
                isTimeOut = true;
                stopCountDown();
                dealWithTimeOut();
            }
        };
        mCountDownTimer = new WorkCountDownTimer(mParams.timeOut, 1000, onFinishListener);
        mCountDownTimer.start();
    }

    public void startDownload() {
        if (!checkEssentialUrl()) {
            return;
        }
        // Counters must exist before any URL starts, because cached files and network callbacks
        // decrement them; additional slots include empty URLs, which count down through
        // onceDownloadFailed.
        mEssentialTaskCount = new AtomicInteger(mParams.essentialTaskUrls.size());
        if (mParams.additionalTaskUrls != null) {
            mAdditionalTaskCount = new AtomicInteger(mParams.additionalTaskUrls.size());
        } else {
            mAdditionalTaskCount = new AtomicInteger(0);
        }
        
        for (final String url : mParams.essentialTaskUrls) {
            // An essential URL whose file already exists decrements its counter immediately inside
            // this loop.
            runOneByOne(url, true);
        }
        if (mParams.additionalTaskUrls != null) {
            for (int i = 0; i < mParams.additionalTaskUrls.size(); i++) {
                String url = mParams.additionalTaskUrls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    runOneByOne(url, false);
                } else {
                    LogUtil.w(TAG, "additional url is empty , position=" + i);
                    onceDownloadFailed(false, url, "additional url is empty");
                }
            }
        }
        
        // Started after every request is issued; if all files were already on disk, success has
        // fired already and this timer's later finish finds shouldCallback false and reports
        // nothing.
        startCountDown();
    }

    /**
     * <p>资源下载需要先检查参数是否满足最低的下载要求 </p>
     *
     * <ul>
     *     <li>1、至少有一个需要 essential 资源 url 需要下载</li>
     * </ul>
     *
     * @return 是否满足条件
     */
    protected boolean checkEssentialUrl() {
        // Fails the whole task before any counter exists, so nothing is downloaded and the timer
        // never starts.
        if (mParams.essentialTaskUrls == null || mParams.essentialTaskUrls.size() == 0) {
            if (mParams.callback != null) {
                mParams.callback.onDownLoadFailed("essential url is empty");
            }
            return false;
        } else {
            for (int i = 0; i < mParams.essentialTaskUrls.size(); i++) {
                String url = mParams.essentialTaskUrls.get(i);
                if (TextUtils.isEmpty(url)) {
                    if (mParams.callback != null) {
                        mParams.callback.onDownLoadFailed("item essential url is empty, position=" + i);
                    }
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * 判断 url 资源是否已经存在
     *
     * @return true 存在 否则未下载
     */
    private boolean isFileExist(String url) {
        try {
            // Any exception while checking is treated as the file not existing, which leads to a
            // download.
            return new File(getFilePath(url)).exists();
        } catch (Exception e) {
            LogUtil.e(TAG, "error appear on checked file is exist or nor, message is" + e.getMessage());
        }
        return false;
    }

    private void runOneByOne(final String url, final boolean isEssential) {
        // The local name is only the text after the last '/', so "a/x.png" and "b/x.png" map to
        // the same file and the second counts as present once the first finishes.
        if (isFileExist(url)) {
            onceDownloadSucceed(isEssential);
            return;
        }
        File targetFile = new File(getFilePath(url));
        File parentDir = targetFile.getParentFile();
        if (parentDir == null) {
            onceDownloadFailed(isEssential, url, "can't get path of dir.");
            return;
        }
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            onceDownloadFailed(isEssential, url, "can't make dir for target file.");
            return;
        }

        final String tmpFilePath = getFilePath(url) + ValretixAdsConfig.AD_TMP_FILE_EXTENSION;
        final File tmpFile = new File(tmpFilePath);
        // Resumes from earlier bytes: a 1000-byte temp file gives seek(1000) and the header
        // "bytes=1000-".
        final long length = tmpFile.exists() ? tmpFile.length() : 0;
        final RandomAccessFile raFile;
        try {
            raFile = new RandomAccessFile(tmpFile, "rw");
            raFile.seek(length);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "get random file failed by : " + e.getMessage());
            onceDownloadFailed(isEssential, url, "get random file failed by : " + e.getMessage());
            return;
        }
        LogUtil.d(TAG, "start to download file,  url is=" + url + ", local path=" + tmpFilePath + " start length=" + length);

        // The response body is appended at offset length in the temp file.
        Headers.Builder headers = new Headers.Builder().addHeader("Range", "bytes=" + length + "-");
        Request request = new Request.Builder().url(url).headers(headers).build();
        request.send(new Callback() {
            @Override
            public void onResponse(Response response) {
                if (dealWithDownLoadResponse(length, url, raFile, response)) {
                    response.close();
                    helpClose(raFile, response);
                    // Renaming to the final path is what makes isFileExist report this URL as done
                    // on later tasks.
                    tmpFile.renameTo(new File(getFilePath(url)));
                    onceDownloadSucceed(isEssential);
                } else {
                    helpClose(raFile, response);
                    onceDownloadFailed(isEssential, url, "can't read response to file. ");
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.i(TAG, "Download failed, reason --> " + LogUtil.getStackTrace(e));
                // The temp file is closed but kept, so a later task resumes from its current
                // length.
                helpClose(raFile, null);
                onceDownloadFailed(isEssential, url, "Download failed, reason=" + e.getMessage());
            }
        });

    }

    private void helpClose(RandomAccessFile raFile, Response response) {
        if (raFile != null) {
            try {
                raFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (response != null) {
            response.close();
        }
    }

    private boolean dealWithDownLoadResponse(long start, String url, RandomAccessFile raFile, Response response) {
        // size is used only to compute the progress percentage for logging.
        int size = response.getContentLength();
        String fileName = IdsUtil.getFileNameByUrl(url);
        LogUtil.d(TAG, "response url=" + url + ", responseCode=" + response.getCode() + ", size=" + size);

        byte[] bytes = new byte[4096];
        // count starts at the resumed offset, so progress includes bytes from earlier attempts.
        int count = (int) start;
        int offset;
        double percent = 0;
        double lastPercent = 0;
        try {
            BufferedInputStream bis = new BufferedInputStream(response.toStream(), 65536);
            while ((offset = bis.read(bytes)) != -1) {
                raFile.write(bytes, 0, offset);
                //下载的长度
                count += offset;
                percent = (double) count / size;
                // 每下载大于5%输出
                if (percent * 100 - lastPercent > 5) {
                    lastPercent = percent * 100;
                    LogUtil.d(TAG, "download " + fileName + " percent --> " + lastPercent);
                }
            }
            LogUtil.d(TAG, "download percent --> 100");
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "read response of url=" + url + " failed by:" + e.getMessage());
            LogUtil.getStackTrace(e);
            return false;
        }
    }

    /**
     * 获取保存路径和文件名
     */
    private String getFilePath(String url) {
        return mSavePath + getFileName(url);
    }

    /**
     * 获取资源名
     */
    private String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // With no '/' the index is -1, so the whole URL becomes the file name.
        int index = url.lastIndexOf("/");
        return url.substring(index + 1);
    }

    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.quit();
        }
    }

    private void dealWithTimeOut() {
        // 超时时
        if (isTimeOut) {
            // Only essentials decide the timeout outcome: all essentials done with an additional
            // URL still pending still reports success.
            if (mEssentialTaskCount.get() == 0) {
                callbackDownLoadSucceed();
            } else {
                callbackDownLoadFailed("download resource time out.");
            }
        }
    }

    private void onceDownloadSucceed(boolean isEssential) {
        if (isEssential) {
            mEssentialTaskCount.decrementAndGet();
        } else {
            mAdditionalTaskCount.decrementAndGet();
        }

        // Checked after every decrement, from whichever thread finished the URL.
        if (mEssentialTaskCount.get() == 0 && mAdditionalTaskCount.get() == 0) {
            callbackDownLoadSucceed();
        }
    }

    private void onceDownloadFailed(boolean isEssential, String url, String message) {
        // A failed additional URL counts as done, so it doesn't fail the task. The first essential
        // failure ends the task with a failure callback.
        if (isEssential) {
            callbackDownLoadFailed("essential url download failed\n message is " + message + "\n url is " + url);
        } else {
            onceDownloadSucceed(false);
        }
    }

    /**
     * 全部下载成功后返回下载成功
     */
    private void callbackDownLoadSucceed() {
        // The volatile flag is read once, then checked again under the lock, so a network callback
        // and the timer finishing at the same time deliver only one result, and the timer is
        // stopped before that result is sent.
        if (shouldCallback) {
            // 同步访问
            synchronized (this) {
                if (shouldCallback) {
                    stopCountDown();
                    shouldCallback = false;
                    if (mParams.callback != null) {
                        mParams.callback.onDownloadSucceed();
                    }
                }
            }
        }
    }

    private void callbackDownLoadFailed(String errorMessage) {
        if (shouldCallback) {
            // 同步访问
            synchronized (this) {
                // Shares the flag with callbackDownLoadSucceed, so whichever of success or failure
                // comes first wins and the other is ignored.
                if (shouldCallback) {
                    stopCountDown();
                    shouldCallback = false;
                    if (mParams.callback != null) {
                        mParams.callback.onDownLoadFailed(errorMessage);
                    }
                }
            }
        }
    }
}
