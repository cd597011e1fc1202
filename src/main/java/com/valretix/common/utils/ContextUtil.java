package com.valretix.common.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;

import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Description 应用环境相关工具类
 */
public class ContextUtil {
    private static final String TAG = "ValretixAds_ContextUtil";

    /**
     * Whether the package is installed for this user. From Android 11 on, a package the host
     * does not declare in its manifest queries reads as not installed.
     */
    public static boolean isApplicationInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs ACCESS_NETWORK_STATE.
     */
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }

    /**
     * The active connection's ConnectivityManager type: 1 (TYPE_WIFI) for Wi-Fi, 0 (TYPE_MOBILE)
     * for mobile data, another type such as 9 for Ethernet, or -1 when not connected.
     */
    public static int getNetworkTypeInt(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * Whether the file parses as an apk.
     */
    public static boolean verifyApkAvailability(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
    }

    /**
     * Hands the apk to the system installer through a PackageInstaller session, which reads the
     * file in this process and so needs no FileProvider. The system then asks the user to
     * confirm; the host must declare REQUEST_INSTALL_PACKAGES. Returns false when the session
     * can't be written or committed.
     */
    public static boolean installPackage(Context context, File apkFile) {
        final Context appContext = context.getApplicationContext();
        PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
        PackageInstaller.Session session = null;
        try {
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            session = installer.openSession(sessionId);
            InputStream in = new FileInputStream(apkFile);
            OutputStream out = session.openWrite("base.apk", 0, apkFile.length());
            try {
                byte[] buffer = new byte[65536];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                session.fsync(out);
            } finally {
                in.close();
                out.close();
            }

            // The installer reports back to this receiver. It starts the confirm screen the
            // system asks for, and unregisters once the final result arrives.
            String action = appContext.getPackageName() + ".INSTALL_STATUS." + sessionId;
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                            PackageInstaller.STATUS_FAILURE);
                    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                        if (confirm != null) {
                            confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(confirm);
                        }
                    } else {
                        LogUtil.d(TAG, "install finished, status=" + status + ", message="
                                + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                        appContext.unregisterReceiver(this);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(receiver, filter);
            }
            // The installer fills in the status extras, so the intent must be mutable, and
            // explicit (package set) for a mutable PendingIntent on Android 14.
            Intent statusIntent = new Intent(action).setPackage(appContext.getPackageName());
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, sessionId,
                    statusIntent, flags);
            session.commit(pendingIntent.getIntentSender());
            session.close();
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtil.w(TAG, "installPackage failed: " + e.getMessage());
            if (session != null) {
                session.abandon();
            }
            return false;
        }
    }

    /**
     * The context's current Configuration.ORIENTATION_* value.
     */
    public static int getOrientation(Context context) {
        return SystemUtil.getScreenDirection(context);
    }

    /**
     * Keeps printable ASCII and trims the ends, so a null gives "". Example: " Pixel 7\n" gives
     * "Pixel 7".
     */
    public static String stringClean(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^\\x20-\\x7E]", "").trim();
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same as SystemUtil.getIMEI: "" without READ_PHONE_STATE or when the system withholds it.
     */
    public static String getIMEI(Context context) {
        return SystemUtil.getIMEI(context);
    }
}
