/*
 * Starts APKDownloadService with the download info, but only when isWifiDown is true and the
 * current network type is Wi-Fi. In every other case it does nothing and gives no signal.
 */
package com.valretix.room.valretix.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valretix.common.utils.ContextUtil;
import com.valretix.room.valretix.download.APKDownloadService;
import com.valretix.room.valretix.download.ApkDownloadInfo;

/**
 * Description : 下载助手类
 */

public class ApkDownloadHelper {

    public static void downloadApk(Context context, ApkDownloadInfo downloadInfo,boolean isWifiDown) {
        if(isWifiDown && ConnectivityManager.TYPE_WIFI == ContextUtil.getNetworkTypeInt(context)) {
            Intent intent = new Intent(context, APKDownloadService.class);
            // Unlike ClickJumper's download path, no report builder is added under REPORT_KEY.
            intent.putExtra(APKDownloadService.APK_KEY, downloadInfo);
            context.startService(intent);
        }
    }
}
