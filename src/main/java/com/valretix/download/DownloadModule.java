/*
 * Implements IDownloader by passing every download overload down to a single Params object and
 * starting a fresh DownloadTask for each call. It registers under the IDownloader key and gives
 * the configured ad root as its download root.
 */
package com.valretix.download;

import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.ioc.module.IDownloader;
import com.valretix.ioc.module.base.BaseModule;

import java.util.Arrays;
import java.util.List;

public class DownloadModule extends BaseModule implements IDownloader {

    @Override
    public String getDownloadRootPath() {
        return ValretixAdsConfig.AD_ROOT_PATH;
    }

    @Override
    public void download(String downloadUrl, DownloadCallback callback) {
        // One URL becomes a single-item essential list with no additional URLs.
        downLoad(Arrays.asList(downloadUrl), null, callback);
    }

    @Override
    public void downLoad(List<String> urls, DownloadCallback callback) {
        downLoad(urls, null, callback);
    }

    @Override
    public void downLoad(List<String> urls, List<String> additionalTaskUrls, DownloadCallback callback) {
        Params params = new Params();
        params.setEssentialTaskUrls(urls);
        params.setAdditionalTaskUrls(additionalTaskUrls);
        params.setCallback(callback);
        downLoad(params);
    }

    @Override
    public void downLoad(Params params) {
        // A null Params is dropped with no callback.
        if (params != null) {
            // A new task per call, so counters, timer and callback flag are never shared between
            // requests.
            new DownloadTask(params).startDownload();
        }
    }

    @Override
    public Class key() {
        return IDownloader.class;
    }
}
