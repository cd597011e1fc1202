/*
 * Downloads an advertised APK through the system DownloadManager and opens the installer when a
 * verified file is ready. Each intent carries an ApkDownloadInfo and, optionally, a report
 * builder. downloadApk skips installed apps, reuses a cached file whose MD5 and APK check pass,
 * and reads the download id stored in CacheManager under the URL so the same URL is not queued
 * twice. Otherwise startDownload queues a new request, stores its id, and polls the system every
 * three seconds until the download succeeds, fails or disappears. Event "42" is reported whenever
 * a cached file passes the check or the system marks the download successful.
 */
package com.valretix.room.valretix.download;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.helper.WorkCountDownTimer;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.FileUtil;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.MimeUtil;
import com.valretix.commom.utils.ToastUtil;
import com.valretix.common.download.DownloadManagerPro;
import com.valretix.common.utils.ContextUtil;
import com.valretix.core.cache.CacheManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p/>
 */
public class APKDownloadService extends IntentService {
    private static final String TAG = "ValretixAds_APKDownloadService";


    public static final String APK_KEY = "apk";
    public static final String REPORT_KEY = "report";

    private Map<String, ApkDownloadInfo> mDownloadMap = new HashMap<>();
    /**
     * Created on the first intent and reused for later intents while this service instance lives.
     */
    private DownloadManagerPro mDownloadPro;
    private Context applicationContext;
    /**
     * Every APK is saved directly in this folder, under a name derived from its URL.
     */
    public static final String APK_ROOT = ValretixAdsConfig.AD_ROOT_PATH + "APK/";

    public APKDownloadService() {
        super("APKDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.d(TAG, "onHandleIntent: ");
        Object object = intent.getSerializableExtra(APK_KEY);
        Object objectReport = intent.getSerializableExtra(REPORT_KEY);
        // Intents without an ApkDownloadInfo under APK_KEY are ignored; the report extra may be
        // absent or of any type, see report.
        if (!(object instanceof ApkDownloadInfo)) {
            return;
        }
        ApkDownloadInfo info = (ApkDownloadInfo) intent.getSerializableExtra(APK_KEY);
        applicationContext = getApplicationContext();
        if (mDownloadPro == null) {
            mDownloadPro = new DownloadManagerPro(applicationContext);
        }
        downloadApk(info, objectReport);
    }

    private void downloadApk(final ApkDownloadInfo info, Object report) {
        if (TextUtils.isEmpty(info.url)) {
            LogUtil.e(TAG, "downloadApk: download url is null");
            return;
        }

        if (TextUtils.isEmpty(info.packageName)) {
            LogUtil.e(TAG, "downloadApk: package name is null");
            return;
        }

        // A plain file at the folder's path is deleted first so mkdirs can create the folder; if
        // creation fails, nothing is downloaded.
        File rootFile = new File(APK_ROOT);
        if (rootFile.exists()) {
            if (!rootFile.isDirectory()) {
                rootFile.delete();
            }
        }
        if (!rootFile.exists()) {
            if (!rootFile.mkdirs()) {
                LogUtil.e(TAG, "downloadApk: can't create dir for apk to load.");
                return;
            }
        }

        if (ContextUtil.isApplicationInstalled(applicationContext, info.packageName)) {
            /*
             * 若应用已安装, 则不进行下载
             */
            LogUtil.i(TAG, "downloadApk: app has been install, package name is " + info.packageName);
            return;
        }
        // Checked before the stored download id, so a valid file on disk is installed even if no
        // download record exists.
        if (hasValidApkFileInCache(info)) {
            //存在的话, 通知下载完成
            report("42", report);
            invokeInstall(getApkLocalFilePath(info.url));
            return;
        }

        // startDownload stores this id under the URL. A pending, paused or running status means a
        // request is already in flight, so nothing new is queued.
        Long downloadId = (Long) CacheManager.get().get(info.url);
        if (downloadId != null && downloadId > 0) {
            int status = mDownloadPro.getStatusById(downloadId);
            LogUtil.i(TAG, "The download task of target url already exists: ID=" + downloadId + ", Status=" + status + ", url=" + info.url);
            if (status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_PAUSED || status == DownloadManager.STATUS_RUNNING) {
                return;
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                report("42", report);
                if (hasValidApkFileInCache(info)) {
                    invokeInstall(getApkLocalFilePath(info.url));
                }
                return;
            }
        }
        // A failed or unknown status, or no stored id, falls through to a fresh download; any
        // throwable from building or queuing it is logged and swallowed.
        try {
            startDownload(info, report);
        } catch (Throwable e) {
            LogUtil.w(TAG, "downloadApk failed, url=" + info.url + ",  message=" + e.getMessage());
        }
    }

    private void startDownload(final ApkDownloadInfo info, final Object report) {
        FileUtil.createOrExistsDir(APK_ROOT);
        String localFilePath = getApkLocalFilePath(info.url);
        File apkDestination = new File(localFilePath);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url));
        request.setDestinationUri(Uri.fromFile(apkDestination));
        request.setTitle(info.title);
        request.setMimeType(MimeUtil.getMimeTypeByUrl(info.url));
        request.setDescription(info.toString());
        // Silent downloads get the completion-only notification; every other jump type shows
        // progress and keeps the notification after completion.
        if (info.jumpType != AdData.JUMP_TYPE_SILENT_DOWNLOAD) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);
        }
        // The allowed network is fixed from the network at request time: on WiFi the download is
        // held to WiFi, on any other type to mobile data.
        if (ConnectivityManager.TYPE_WIFI == ContextUtil.getNetworkTypeInt(applicationContext)) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);//仅仅WIFI才下载
        } else {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);//非WIFI才下载
        }
        final long downloadIdValue = mDownloadPro.enqueue(request);
        final DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadIdValue);
        // A one-element array lets the anonymous listener reach the timer it is being passed to,
        // which a plain local could not.
        final WorkCountDownTimer[] countDownTimer = new WorkCountDownTimer[1];
        // Polls every 3000 ms with a duration of 0x7FFFFFFF ms (about 24.8 days). In practice it
        // runs until success, failure or the download's removal quits it, and any other status
        // keeps polling.
        countDownTimer[0] = new WorkCountDownTimer(0x7FFFFFFF, 3000, new WorkCountDownTimer.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Queries by the enqueued id on each tick; a null cursor skips the tick without
                // quitting.
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = manager.query(query);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        LogUtil.d(TAG, "onTick: ");
                        int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(statusIndex);
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            countDownTimer[0].quit();
                            // The report comes before the validity check, so a completed file with
                            // a wrong MD5 is reported but not installed.
                            report("42", report);
                            if (hasValidApkFileInCache(info)) {
                                invokeInstall(getApkLocalFilePath(info.url));
                            }
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            countDownTimer[0].quit();
                        }
                    } else {
                        // The download was removed from the system list.
                        countDownTimer[0].quit();
                    }
                    cursor.close();
                }
            }

            @Override
            public void onFinish() {

            }
        });
        countDownTimer[0].start();
        // Stored after the timer starts; a later intent for the same URL reads this id in
        // downloadApk.
        CacheManager.get().put(info.url, downloadIdValue);
        LogUtil.d(TAG, "start download request id： " + downloadIdValue + "   " + request);
        ToastUtil.makeShortToast(applicationContext, "开始下载...");
    }

    /**
     * 检查本地是否存在对应的apk安装包
     *
     * @param info
     * @return true：存在对应的安装包 false：不存在对应的安装包
     */
    private boolean hasValidApkFileInCache(ApkDownloadInfo info) {
        String localFilePath = getApkLocalFilePath(info.url);
        File f = new File(localFilePath);
        if (!f.exists()) {
            return false;
        }
        LogUtil.d(TAG, "apk of " + info.packageName + " exist on sdcard");
        // The hashes are compared with both sides lower-cased, so uppercase and lowercase hex
        // digests match.
        String mdKey = FileUtil.getFileMD5ToString(f);
        if (!mdKey.toLowerCase().equals(info.md5.toLowerCase())) {
            LogUtil.d(TAG, "md5 not equal , md5 of cache file = " + mdKey.toLowerCase() + ",  target md5=" + info.md5.toLowerCase());
            return false;
        }
        // A matching hash is not enough: the file must also pass the APK check.
        if (ContextUtil.verifyApkAvailability(applicationContext, f.getAbsolutePath())) {
            LogUtil.d(TAG, "isValidApkFile: local apk of " + info.packageName + "file is a valid .apk file");
            return true;
        }
        return false;
    }

    /**
     * 调用出现提示安装的界面
     *
     * @param filePath 本地apk的地址
     * @return 调起安装的结果, 文件不存在时为false
     */
    private boolean invokeInstall(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // Returns whatever ContextUtil.installPackage reports.
        return ContextUtil.installPackage(applicationContext, file);
    }

    private static String getApkLocalFilePath(String downloadUrl) {
        // URLs that IdsUtil maps to the same file name share one local path.
        return APK_ROOT + IdsUtil.getFileAllNameByUrl(downloadUrl);
    }

    private static void report(String type, Object reportBuilder) {
        // Reuses the caller's builder when the report extra is one, setting only its event type;
        // otherwise it posts a new builder with ssp type 1.
        if (reportBuilder != null && reportBuilder instanceof ReportHelper.Builder) {
            ReportHelper.Builder report = (ReportHelper.Builder) reportBuilder;
            report.setEventType(type);
            ReportHelper.getInstance().postReport(report);
        } else {
            ReportHelper.Builder report = new ReportHelper.Builder().setSspType(1).setEventType(type);
            ReportHelper.getInstance().postReport(report);
        }
    }
}
