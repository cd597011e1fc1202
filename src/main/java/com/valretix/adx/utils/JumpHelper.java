/*
 * Carries out an ad click. An installed deep-link app opens first. Otherwise the jump type picks
 * one of four actions: an apk download on WIFI, the app market (falling back to the Play Store web
 * page), the internal WebView dialog, or an ACTION_VIEW of the target URL. Each non-deep-link
 * branch sends an AdxReportHelper report with its own code before acting. Activities are started
 * through open, which turns a missing handler into false instead of a crash. The JumpListener
 * hears only from the internal browser, when its dialog closes.
 */
package com.valretix.adx.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valretix.adutil.network.AdxReportHelper;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.room.valretix.download.ApkDownloadInfo;
import com.valretix.room.valretix.utils.ApkDownloadHelper;

/**
 * 交易所（旧）广告的点击跳转：深度链接、下载、应用市场、系统浏览器或内置浏览器
 */
public class JumpHelper {
    private static final String TAG = "ValretixAds_JumpHelper";
    /**
     * Eagerly created singleton; the class keeps no per-call state, so one instance serves every
     * caller.
     */
    private static final JumpHelper sInstance = new JumpHelper();

    public static JumpHelper getInstance() {
        return sInstance;
    }

    /**
     * Jumps for the first ad of adData. An installed deep-link target wins; otherwise by jump type:
     * 0/7 download the apk on WIFI (the system browser opens it on other networks), 1 the app
     * market, 2 the system browser, 3 the internal browser, whose close reaches the listener.
     */
    public void jump(Activity activity, AdData adData, String blockId, JumpListener listener) {
        // A null adData, or no ad found in it, ends the call with only a log line.
        AdData.AdInfo adInfo = adData == null ? null : adData.findAdData();
        if (activity == null || adInfo == null) {
            LogUtil.w(TAG, "jump: no activity or ad");
            return;
        }
        AdData.BasicInfo info = adInfo.getBasicInfo();
        // The deep link needs a link, a package name and that package installed; when it is taken,
        // no report is sent and the target URL is ignored.
        if (!TextUtils.isEmpty(info.getDeepLink()) && !TextUtils.isEmpty(info.getPackageName())
                && ContextUtil.isApplicationInstalled(activity, info.getPackageName())) {
            open(activity, info.getDeepLink());
            return;
        }
        // An empty target URL stops the call here without a report, even for the app-market type,
        // which uses only the package name.
        if (TextUtils.isEmpty(info.getTargetUrl())) {
            return;
        }
        switch (info.getJumpType()) {
            case AdData.JUMP_TYPE_SILENT_DOWNLOAD:
            case AdData.JUMP_TYPE_NOTIFICATION:
                // Only a WIFI network type downloads in-app; any other value, including no
                // network, reports and opens the target URL through open instead.
                if (ConnectivityManager.TYPE_WIFI == ContextUtil.getNetworkTypeInt(activity)) {
                    AdxReportHelper.report(adInfo, blockId, "41");
                    // The download request is built from the ad's basic info, with the ad's file
                    // sum placed in md5.
                    ApkDownloadInfo apk = new ApkDownloadInfo();
                    apk.url = info.getTargetUrl();
                    apk.packageName = info.getPackageName();
                    apk.jumpType = info.getJumpType();
                    apk.title = info.getAdName();
                    apk.deepLink = info.getDeepLink();
                    apk.md5 = info.getFileSum();
                    ApkDownloadHelper.downloadApk(activity, apk, true);
                } else {
                    AdxReportHelper.report(adInfo, blockId, "10");
                    open(activity, info.getTargetUrl());
                }
                break;
            case AdData.JUMP_TYPE_APP_STORE:
                AdxReportHelper.report(adInfo, blockId, "12");
                if (!open(activity, "market://details?id=" + info.getPackageName())) {
                    open(activity, "https://play.google.com/store/apps/details?id=" + info.getPackageName());
                }
                break;
            case AdData.JUMP_TYPE_DIY_BROWSER:
                AdxReportHelper.report(adInfo, blockId, "11");
                // The listener is used only on this branch, once the dialog is dismissed.
                showBrowser(activity, info.getTargetUrl(), listener);
                break;
            // All other jump types view the target URL with whichever installed app handles it.
            default:
                AdxReportHelper.report(adInfo, blockId, "10");
                open(activity, info.getTargetUrl());
                break;
        }
    }

    /**
     * Returns false only for ActivityNotFoundException; any other exception from startActivity
     * reaches the caller.
     */
    private boolean open(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.w(TAG, "no activity for " + uri);
            return false;
        }
    }

    /**
     * A full-screen page with a close button ("关闭") under it.
     */
    private void showBrowser(Activity activity, String url, final JumpListener listener) {
        // The dialog is tied to this activity's window, so it must be shown while the activity is
        // still alive.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // Height 0 with weight 1 lets the page take all the height the close button leaves.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener below, which is how the close button
                // reaches onBrowserClose.
                dialog.dismiss();
            }
        });
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout);
        // Runs on every dismissal, including the back key, so onBrowserClose arrives however the
        // dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onBrowserClose();
                }
            }
        });
        dialog.show();
    }
}
