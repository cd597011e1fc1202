/*
 * Loads one exchange native ad for a block and keeps it ready for a native page. loadAd asks
 * ADXConfigManager for a native ad, then cache downloads its images and icon and puts a
 * NativeAdBeanPro with local file paths into NativeCacheManager. Each loaded ad's AdData is kept
 * in mAdDatas under its ad id. The later exposure, click and close calls use it, given only the
 * bean, to find the ad to report and jump with. init must come before loadAd, since the block, key
 * and listener are read from fields.
 */
package com.valretix.adx;

import android.app.Activity;
import android.text.TextUtils;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.NativeCacheManager;
import com.valretix.adutil.network.AdxReportHelper;
import com.valretix.adutil.network.ReportHelper;
import com.valretix.adutil.parser.NativeAdBeanPro;
import com.valretix.adx.config.ADXConfigManager;
import com.valretix.adx.listener.AdxConfigRequestListener;
import com.valretix.adx.utils.JumpHelper;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.ioc.module.IDownloader;
import com.valretix.ioc.module.base.ModuleManager;
import com.valretix.listener.InterstitialAdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 交易所原生广告：请求一条原生广告（广告类型 5），缓存其图片后放入 NativeCacheManager，
 * 并上报展示、点击与关闭
 */
public class AdxAdNativeSDK {
    private static final String TAG = "ValretixAds_AdxAdNativeSDK";
    private static final String PLATFORM = "Valretix";
    private static final String DIR = "Native/";

    private String mAppKey;
    private String mBlockId;
    private InterstitialAdEventListener mListener;
    /** adId -> 该广告所在的配置 */
    private final Map<String, AdData> mAdDatas = new ConcurrentHashMap<>();

    /**
     * Only stores its arguments; the activity is not kept. Calling it again changes the block and
     * listener used by later loads and events, while ads already in mAdDatas stay.
     */
    public void init(Activity activity, String appKey, String blockId, InterstitialAdEventListener listener) {
        mAppKey = appKey;
        mBlockId = blockId;
        mListener = listener;
    }

    /**
     * Asks the exchange for the block's native ad and downloads its images (the icon when there is
     * one); then the ad is cached under (block, "Valretix") and onCacheReady follows. An answer
     * without an ad with images, or a failed image, ends in onAdFailed.
     */
    public void loadAd() {
        ADXConfigManager.getInstance().loadAdxConfig(AdData.AD_TYPE_NATIVE, mAppKey, mBlockId,
                new AdxConfigRequestListener() {
                    @Override
                    public void onFinished(String ourBlockId) {
                        // Reads the cache kept for this block, not the one for the ad type. With a
                        // null block id nothing is found, and the load fails with ADINFO_ERROR.
                        AdData adData = ADXConfigManager.getInstance().getConfigDataByBlockId(mBlockId);
                        AdData.AdInfo adInfo = adData == null ? null : adData.findAdData();
                        if (adInfo == null || adInfo.getExtraInfo().getImgUrls() == null
                                || adInfo.getExtraInfo().getImgUrls().isEmpty()) {
                            onAdFailed(ValretixAdsError.ADINFO_ERROR, "native ad has no image");
                            return;
                        }
                        // Sent as soon as an ad with images exists, before any download, so a
                        // download that fails later still leaves this report sent.
                        AdxReportHelper.report(adInfo, mBlockId, "02");
                        cache(adData, adInfo);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onAdFailed(ValretixAdsError.CONFIG_DATA_ERROR, code + " " + msg);
                    }
                });
    }

    private void cache(final AdData adData, final AdData.AdInfo adInfo) {
        // The images go in as essential urls and the icon, when present, as an additional url. An
        // ad without an icon url passes an empty list.
        final IDownloader downloader = (IDownloader) ModuleManager.getInstance().getModule(IDownloader.class);
        final AdData.BasicInfo basicInfo = adInfo.getBasicInfo();
        final List<String> images = adInfo.getExtraInfo().getImgUrls();
        List<String> icon = new ArrayList<>();
        if (!TextUtils.isEmpty(basicInfo.getIconUrl())) {
            icon.add(basicInfo.getIconUrl());
        }
        downloader.downLoad(new IDownloader.Params()
                .setEssentialTaskUrls(images)
                .setAdditionalTaskUrls(icon)
                .setDirForSave(DIR)
                .setTimeOut(60000L)
                .setCallback(new IDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadSucceed() {
                        // Local paths are rebuilt as the download root plus "Native/" plus
                        // IdsUtil.getFileAllNameByUrl of each url. imageUrl thus lists one path
                        // per image url in the same order, and iconUrl stays empty when there is
                        // no icon.
                        String dir = downloader.getDownloadRootPath() + DIR;
                        NativeAdBeanPro bean = new NativeAdBeanPro();
                        bean.adId = basicInfo.getAdId();
                        bean.title = basicInfo.getAdName();
                        bean.desc = basicInfo.getAdDesc();
                        bean.iconUrl = TextUtils.isEmpty(basicInfo.getIconUrl())
                                ? "" : dir + IdsUtil.getFileAllNameByUrl(basicInfo.getIconUrl());
                        bean.imageUrl = new ArrayList<>();
                        for (String url : images) {
                            bean.imageUrl.add(dir + IdsUtil.getFileAllNameByUrl(url));
                        }
                        bean.score = adInfo.getExtraInfo().getScore();
                        bean.actionText = adInfo.getExtraInfo().getActionText();
                        // Stored before the cache entry and the callback, so an event for this
                        // bean can find its ad as soon as onCacheReady is heard. A later ad with
                        // the same id replaces the earlier one.
                        mAdDatas.put(bean.adId, adData);
                        NativeCacheManager.getInstance().putNativeCache(mBlockId, PLATFORM, bean);
                        if (mListener != null) {
                            mListener.onCacheReady(mBlockId);
                        }
                    }

                    @Override
                    public void onDownLoadFailed(String msg) {
                        onAdFailed(ValretixAdsError.IMAGE_DOWNLOAD_FAILED, msg);
                    }
                }));
    }

    /**
     * Common end for every failed load: logs, then passes the block id, error and message to the
     * listener when one was given.
     */
    private void onAdFailed(ValretixAdsError error, String msg) {
        LogUtil.w(TAG, "native ad of " + mBlockId + " failed: " + error + " " + msg);
        if (mListener != null) {
            mListener.onAdFailed(mBlockId, error, msg);
        }
    }

    /**
     * 展示：上报 "05" 与广告的展示监测
     */
    public void onAdExposure(NativeAdBeanPro bean) {
        AdData.AdInfo adInfo = getAdInfo(bean);
        if (adInfo != null) {
            AdxReportHelper.report(adInfo, mBlockId, "05");
            // Each show url gets its own GET request; a null list sends nothing.
            reportToDsp(adInfo.getEventTraking().getReportDataShowUrls());
        }
    }

    /**
     * 点击：上报 "06" 与点击监测，再按广告的跳转类型跳转
     */
    public void onAdClick(Activity activity, NativeAdBeanPro bean) {
        AdData.AdInfo adInfo = getAdInfo(bean);
        if (adInfo != null) {
            AdxReportHelper.report(adInfo, mBlockId, "06");
            reportToDsp(adInfo.getEventTraking().getReportDataClickUrls());
            // Jumps with the whole stored AdData for the bean's ad, not only the AdInfo used for
            // the reports.
            JumpHelper.getInstance().jump(activity, mAdDatas.get(bean.adId), mBlockId, null);
        }
    }

    /**
     * 关闭：上报 "07"
     */
    public void onAdClose(NativeAdBeanPro bean) {
        AdData.AdInfo adInfo = getAdInfo(bean);
        if (adInfo != null) {
            AdxReportHelper.report(adInfo, mBlockId, "07");
        }
    }

    /**
     * @return the loaded ad with the id, or null
     */
    public AdData.AdInfo getAdInfo(String adId) {
        AdData adData = adId == null ? null : mAdDatas.get(adId);
        return adData == null ? null : adData.findAdData();
    }

    private AdData.AdInfo getAdInfo(NativeAdBeanPro bean) {
        // A null bean, or one whose ad id was not loaded by this instance, gives null, and the
        // event methods above then do nothing.
        return bean == null ? null : getAdInfo(bean.adId);
    }

    private void reportToDsp(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                ReportHelper.getInstance().reportToDsp(url);
            }
        }
    }
}
