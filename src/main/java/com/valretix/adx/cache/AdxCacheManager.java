/*
 * Downloads the creative files of an exchange video or interstitial ad and remembers the last ad
 * of each kind whose files all arrived. startDownload picks the files by ad type. download then
 * fetches them one at a time, each success starting the next, and only after the last file stores
 * the ad for the matching getter. The listener hears started once, then progress across all files,
 * then either completed or the first failure.
 */
package com.valretix.adx.cache;

import android.content.Context;
import android.text.TextUtils;

import com.valretix.adutil.network.DownloadListener;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.IdsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易所（旧）广告素材缓存：视频广告的视频与网页包，插屏广告的图片与图片边框
 */
public class AdxCacheManager {
    private static final AdxCacheManager sInstance = new AdxCacheManager();

    /**
     * volatile so an ad stored from a download callback's thread is seen by readers on other
     * threads. A later completed download of the same kind replaces it.
     */
    private volatile AdData.AdInfo mVideoAdInfo;
    private volatile AdData.AdInfo mInterstitialAdInfo;

    public static AdxCacheManager getInstance() {
        return sInstance;
    }

    /**
     * Downloads the ad's files one after another, each under its type's folder by the last part
     * of its url, and keeps the ad as its type's cached ad once all are in.
     */
    public void startDownload(Context context, final AdData.AdInfo adInfo, final DownloadListener listener) {
        final List<String[]> files = new ArrayList<>();
        AdData.ExtraInfo extraInfo = adInfo.getExtraInfo();
        if (extraInfo == null) {
            listener.onDownloadFailed("ad has no creative");
            return;
        }
        // Any type other than video is handled as an interstitial: only its first image url and a
        // border that starts with http are fetched.
        if (adInfo.getpAdType() == AdData.AD_TYPE_VIDEO) {
            addFile(files, extraInfo.getVideoUrl(), ValretixAdsConfig.AD_VIDEO_ROOT_PATH);
            addFile(files, extraInfo.getHtmlUrl(), ValretixAdsConfig.AD_HTML_ROOT_PATH);
        } else {
            if (extraInfo.getImgUrls() != null && !extraInfo.getImgUrls().isEmpty()) {
                addFile(files, extraInfo.getImgUrls().get(0), ValretixAdsConfig.AD_INTERSTITIAL_ROOT_PATH);
            }
            String border = extraInfo.getBorder();
            if (border != null && border.startsWith("http")) {
                addFile(files, border, ValretixAdsConfig.AD_INTERSTITIAL_ROOT_PATH);
            }
        }
        // Example: an interstitial with no images and a border that is not a url ends here, before
        // onDownloadStarted is ever called.
        if (files.isEmpty()) {
            listener.onDownloadFailed("ad has no creative url");
            return;
        }
        listener.onDownloadStarted();
        download(adInfo, files, 0, listener);
    }

    private void addFile(List<String[]> files, String url, String dir) {
        if (!TextUtils.isEmpty(url)) {
            // Each entry is {remote url, local path}. Empty urls are skipped, so a video ad
            // without an html url downloads just the video.
            files.add(new String[]{url, dir + IdsUtil.getFileAllNameByUrl(url)});
        }
    }

    private void download(final AdData.AdInfo adInfo, final List<String[]> files, final int index,
                          final DownloadListener listener) {
        // Reached only after every earlier file has completed, so a failure anywhere leaves the
        // previously cached ad of that kind in place.
        if (index == files.size()) {
            if (adInfo.getpAdType() == AdData.AD_TYPE_VIDEO) {
                mVideoAdInfo = adInfo;
            } else {
                mInterstitialAdInfo = adInfo;
            }
            listener.onDownloadCompleted();
            return;
        }
        HttpHelper.getInstance().rangeDownload(files.get(index)[0], files.get(index)[1], new DownloadListener() {
            @Override
            public void onDownloadStarted() {
            }

            @Override
            public void onDownloadProcess(double percent, long bytes) {
                // Scales one file's percent into the whole set. With 2 files, 50% of the second
                // (index 1) gives (1 + 0.5) × 100 / 2 = 75%.
                listener.onDownloadProcess((index + percent / 100) * 100 / files.size(), bytes);
            }

            @Override
            public void onDownloadCompleted() {
                download(adInfo, files, index + 1, listener);
            }

            @Override
            public void onDownloadFailed(String reason) {
                listener.onDownloadFailed(reason);
            }
        });
    }

    /**
     * @return the video ad whose files were all downloaded last, or null
     */
    public AdData.AdInfo getVideoAdInfoCache() {
        return mVideoAdInfo;
    }

    /**
     * @return the interstitial ad whose files were all downloaded last, or null
     */
    public AdData.AdInfo getInterstitialAdInfoCache() {
        return mInterstitialAdInfo;
    }
}
