/*
 * Serializable holder for one app download's fields, which callers read and write directly.
 * toString joins the title and the package name.
 */
package com.valretix.room.valretix.download;

import java.io.Serializable;

/**
 * 点击后要下载的 apk：下载地址、包名、跳转类型、标题、deepLink 和 md5
 */
public class ApkDownloadInfo implements Serializable {
    public String url;
    public String packageName;
    public int jumpType;
    public String title;
    public String deepLink;
    public String md5;

    /**
     * Shown as the download's description.
     */
    @Override
    public String toString() {
        // String concatenation turns a null title or package name into the text "null" here, so it
        // does not throw.
        return title + " (" + packageName + ")";
    }
}
