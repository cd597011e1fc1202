/*
 * Maps a URL's file extension to a MIME type through the platform table; an unknown or missing
 * extension yields null.
 */
package com.valretix.commom.utils;

import android.webkit.MimeTypeMap;

/**
 * @Description 文件类型管理
 */
public class MimeUtil {

    public static final  String MIME_TYPE_APK = "application/vnd.android.package-archive";

    public static String getMimeTypeByUrl(String urlString) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(urlString));
    }
}
