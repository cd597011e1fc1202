/*
 * Fills a report builder in place with app and device fields taken from ClientProperties, and with
 * the cached platform names from the pool of the given ad type.
 */
package com.valretix.core.report;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.UDIDUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.crew.pool.PlatformPool;

/**
 * 用应用、用户和缓存池的数据补充上报
 */
public class TheaterReportDataFiller implements IReportFiller {

    @Override
    public void fillUserInfo(ReportHelper.Builder builder, int adType) {
        // adType is unused here, and the values come from ClientProperties, which MGAds.init sets,
        // so this needs init to have run first.
        builder.put("appKey", ClientProperties.sAppKey)
                .put("uuid", UDIDUtil.getUdid(ClientProperties.sApplicationContext))
                .put("bundle", ClientProperties.sApplicationContext.getPackageName())
                .put("sdkVersion", ValretixAdsConfig.SDK_VERSION);
    }

    @Override
    public void fillCachePlatform(ReportHelper.Builder builder, int adType, String mediaBlockId) {
        // mediaBlockId is unused; only the pool for adType supplies the names.
        builder.put("cachePlatform", PlatformPool.getInstance(adType).getCachedLevelNames());
    }
}
