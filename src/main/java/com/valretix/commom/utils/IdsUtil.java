package com.valretix.commom.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valretix.commom.config.ValretixAdsConfig;

import java.io.File;
import java.io.IOException;

/**
 * @Description 渠道号与下载文件名相关工具类
 */
public class IdsUtil {

    private static final String META_KEY_CHANNEL = "CHANNEL_ID";

    /**
     * 获取宿主应用的渠道号
     */
    public static String getChannel(Context context) {
        // The channel's source is not visible in this repo: read as application meta-data
        // "CHANNEL_ID", "" when absent.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A numeric value is stored as a number, so it is read as an Object.
                Object channel = info.metaData.get(META_KEY_CHANNEL);
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Everything after the last '/', query string included, the way DownloadTask names the files
     * it saves. Example: "http://a/b/c.zip?v=1" gives "c.zip?v=1".
     */
    public static String getFileAllNameByUrl(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * The file name without its query string and extension. Example: "http://a/b/c.zip?v=1"
     * gives "c".
     */
    public static String getFileNameByUrl(String url) {
        String name = getFileNameWithoutQuery(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * The extension without the dot and the query string, "" when there is none. Example:
     * "http://a/b/c.zip?v=1" gives "zip".
     */
    public static String getFileFormat(String url) {
        String name = getFileNameWithoutQuery(url);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    private static String getFileNameWithoutQuery(String url) {
        String name = getFileAllNameByUrl(url);
        int query = name.indexOf('?');
        return query < 0 ? name : name.substring(0, query);
    }

    /**
     * Unpacks the template archive downloaded from url (AD_HTML_ROOT_PATH + its full name) into
     * AD_HTML_ROOT_PATH + its name without extension. Returns false when it can't be unpacked.
     */
    public static boolean unzip(String url) {
        String root = ValretixAdsConfig.AD_HTML_ROOT_PATH;
        try {
            return ZipUtil.unZipFile(new File(root + getFileAllNameByUrl(url)), root + getFileNameByUrl(url));
        } catch (IOException e) {
            LogUtil.w("ValretixAds_IdsUtil", "can't unpack " + url + ": " + e.getMessage());
            return false;
        }
    }
}
