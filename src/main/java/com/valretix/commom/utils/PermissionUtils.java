/*
 * Reports whether a permission list contains any entry from a fixed set of sensitive permissions,
 * and logs the matches at warn level.
 */
package com.valretix.commom.utils;

/**
 * 敏感权限检测工具
 */
public class PermissionUtils {

    private static String[] sSensitivePermissions = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.BLUETOOTH",
            "android.permission.CAMERA",
            "android.permission.READ_LOGS",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_SMS"
    };

    /**
     * 判断传入的某个权限数组是否包含敏感权限
     *
     * @param permissions 权限
     */
    public static boolean hasSensitivePermission(String[] permissions) {
        StringBuilder sb = new StringBuilder();
        // An empty array returns false at once, without logging.
        if (permissions.length == 0) {
            return false;
        }
        boolean hasSensitive = false;
        for (String permission : permissions) {
            for (String sensitivePermission : sSensitivePermissions) {
                // Matching is exact and case-sensitive. Each match is appended with a trailing
                // comma, so ["android.permission.CAMERA", "x"] logs "android.permission.CAMERA,"
                // and returns true. A repeated permission is logged once for each occurrence.
                if (permission.equals(sensitivePermission)) {
                    hasSensitive = true;
                    sb.append(permission).append(",");
                }
            }
        }
        if (hasSensitive){
            // Shows only when LogUtil debug logging is on.
            LogUtil.w("PermissionUtils",sb.toString());
        }
        return hasSensitive;
    }
}
