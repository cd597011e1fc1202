/*
 * Decides what happens when an ADX ad is clicked. If the deep link's target app is installed, the
 * deep link opens first. Otherwise, when a url is present, the plan's jump type chooses among a
 * download, the Play Store, the system browser and the internal browser. A download starts
 * directly on Wi-Fi, after a confirmation dialog on mobile data, and otherwise only shows a toast.
 * Each branch posts an ADXReporter event with an empty block id and notifies the optional
 * JumpCallback. Jump types that match no branch do nothing.
 */
package com.valretix.room.valretix.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ToastUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.room.valretix.adx.base.AdxPlan;
import com.valretix.room.valretix.download.APKDownloadService;
import com.valretix.room.valretix.download.ApkDownloadInfo;

/**
 * Description : 跳转工具类
 */

public class ClickJumper {

    private static final String TAG = "ValretixAds_ClickJumper";

    /**
     * Each method matches one branch of jump. Apart from the dialog open/close pair, at most one
     * is called per click, and none is called when no branch runs.
     */
    public interface JumpCallback {

        void onJumpDialogClose();

        void onJumpDialogOpen();

        void onInvokeDownloadApk();

        void onJumpDeepLink();

        void onJumpSystemWebBrowser();

        void onJumpInternalWebBrowser();

        void onJumpToGooglePlay();
    }


    /**
     * plan must be non-null because it is dereferenced before any check. A null apkDownloadInfo
     * returns early with no callback.
     */
    public static void jump(Context context, AdxPlan plan, ApkDownloadInfo apkDownloadInfo, JumpCallback callback) {

        if (apkDownloadInfo == null) {
            LogUtil.d(TAG, "jump: apk info is empty");
            return;
        }
        LogUtil.d(TAG, "jump: jumpType=" + plan.getJumpType());

        //1. 如果当前机器有安装DeepLink指定的应用，则优先级最高
        if (!TextUtils.isEmpty(apkDownloadInfo.deepLink)
                && !TextUtils.isEmpty(apkDownloadInfo.packageName)
                && ContextUtil.isApplicationInstalled(context, apkDownloadInfo.packageName)) {
            LogUtil.d(TAG, "deepLink uri=" + apkDownloadInfo.deepLink);
            // A failed start is only logged: onJumpDeepLink is still called and the method
            // returns, so there is no fallback to download. FLAG_ACTIVITY_NEW_TASK lets a
            // non-Activity context start the intent.
            try {
                Uri uri = Uri.parse(apkDownloadInfo.deepLink);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtil.d(TAG, "deepLink failed by " + e.getMessage());
                e.printStackTrace();
            }
            if (null != callback) {
                callback.onJumpDeepLink();
            }
            return;
        }

        //2.没有指定DeepLink或者本机没有安装DeepLink指定的应用，跳转下载
        if (!TextUtils.isEmpty(apkDownloadInfo.url)) {
            //browserType 0：静默下载；1：跳转Google Play；2：调用系统浏览器；3：调用应用内部浏览器；7：同0
            if (AdData.JUMP_TYPE_SILENT_DOWNLOAD == plan.getJumpType() || AdData.JUMP_TYPE_NOTIFICATION == plan.getJumpType()) {
                // WIFI 状态下静默下载apk
                if (ConnectivityManager.TYPE_WIFI == ContextUtil.getNetworkTypeInt(context)) {
                    // Event "41" is posted before the download service starts; the dialog's
                    // confirm button posts the same event.
                    ADXReporter.report(plan, "", "41");
                    invokeDownloadApk(context, plan, apkDownloadInfo);
                    if (null != callback) {
                        callback.onInvokeDownloadApk();
                    }
                } else {
                    // 移动网络状态下，弹框提示是否下载
                    if (ContextUtil.getNetworkTypeInt(context) == ConnectivityManager.TYPE_MOBILE) {
                        // The context must be able to show a dialog. It cannot be cancelled or
                        // closed by an outside touch, so the user must pick a button. Each button
                        // first calls onJumpDialogClose.
                        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("警告")
                                .setMessage("当前网络环境为移动网络，下载需要消耗流量，是否继续下载？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (null!=callback){
                                            callback.onJumpDialogClose();
                                        }
                                        dialog.dismiss();
                                        ADXReporter.report(plan, "", "41");
                                        invokeDownloadApk(context, plan, apkDownloadInfo);
                                        if (null != callback) {
                                            callback.onInvokeDownloadApk();
                                        }
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (null!=callback){
                                            callback.onJumpDialogClose();
                                        }
                                        dialog.dismiss();
                                    }
                                }).create();
                        dialog.setCanceledOnTouchOutside(false);
                        // onJumpDialogOpen fires before show, and cancelling the dialog calls only
                        // onJumpDialogClose.
                        if (null != callback) {
                            callback.onJumpDialogOpen();
                        }
                        dialog.show();
                    } else {
                        // Reached on any network type other than Wi-Fi or mobile, including no
                        // connection; it only shows a toast and calls no callback.
                        ToastUtil.makeShortToast(context, "network error");
                    }
                }
                // Stops download jump types from falling through to the branches below.
                return;
            }
            //1 Google Play
            if (AdData.JUMP_TYPE_APP_STORE == plan.getJumpType()) {
                // The report and callback happen before the store is opened, so they occur even if
                // opening fails.
                ADXReporter.report(plan, "", "12");
                if (null != callback) {
                    callback.onJumpToGooglePlay();
                }
                try {
                    // 跳转打开google play应用市场详情页
                    String query = "market://details?id=" + apkDownloadInfo.packageName;
                    LogUtil.d(TAG, "jump to application market： " + query);
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(query)));
                } catch (ActivityNotFoundException e) {
                    //本机未安装google play，通过浏览器打开详情页
                    String query = "https://play.google.com/store/apps/details?id=" + apkDownloadInfo.packageName;
                    LogUtil.d(TAG, "jump to system webview market : " + query);
                    // Only ActivityNotFoundException from the market intent is caught, so an
                    // exception from this web intent reaches the caller.
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(query)));
                }
                return;
            }
            //2 System Browser
            if (AdData.JUMP_TYPE_SYSTEM_BROWSER == plan.getJumpType()) {
                Log.d(TAG, "jump to system browser. ");
                ADXReporter.report(plan, "", "10");
                if (null != callback) {
                    callback.onJumpSystemWebBrowser();
                }
                // Any failure to open the url is swallowed after the report and callback have
                // already run.
                try {
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(apkDownloadInfo.url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            //3 Internal Browser
            if (AdData.JUMP_TYPE_DIY_BROWSER == plan.getJumpType()) {
                // This branch starts no activity; opening the page is left to
                // onJumpInternalWebBrowser.
                ADXReporter.report(plan, "", "11");
                Log.d(TAG, "jump to internal browser. ");
                if (null != callback) {
                    callback.onJumpInternalWebBrowser();
                }
            }
        }
    }

    private static void invokeDownloadApk(Context context, AdxPlan plan, ApkDownloadInfo apkDownloadInfo) {
        // No network check is made here: jump decides when to call it. The builder from
        // ADXReporter.build goes along under REPORT_KEY.
        Intent intent = new Intent(context, APKDownloadService.class);
        intent.putExtra(APKDownloadService.APK_KEY, apkDownloadInfo);
        intent.putExtra(APKDownloadService.REPORT_KEY, ADXReporter.build(plan));
        context.startService(intent);
    }
}
