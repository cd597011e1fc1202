/*
 * Receives one download's start, its progress, and its end in either completion or a failure with
 * a reason.
 */
package com.valretix.adutil.network;

/**
 * 单个文件下载的进度与结果
 */
public interface DownloadListener {

    void onDownloadStarted();

    /**
     * @param percent 0–100
     * @param bytes   已下载的字节数
     */
    void onDownloadProcess(double percent, long bytes);

    void onDownloadCompleted();

    void onDownloadFailed(String reason);
}
