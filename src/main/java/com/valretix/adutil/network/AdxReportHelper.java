/*
 * Turns an exchange ad's info into one report sent through ReportHelper.
 */
package com.valretix.adutil.network;

import com.valretix.commom.parse.AdData;

/**
 * 交易所（旧）广告的事件上报
 */
public class AdxReportHelper {

    /**
     * Posts one report of the ad as the exchange's (sspType 1), with its bid and creative fields.
     */
    public static void report(AdData.AdInfo adInfo, String ourBlockId, String eventType) {
        // The ad-type, bid and DSP fields come straight from the ad info and are set on every
        // report.
        ReportHelper.Builder builder = new ReportHelper.Builder().setSspType(1)
                .setAdType(adInfo.getpAdType()).setBidId(adInfo.getpBidId())
                .setDspId(adInfo.getpDspId()).setOutBidId(adInfo.getpOutBidId())
                .setEventType(eventType).setBlockId(ourBlockId);
        AdData.BasicInfo basicInfo = adInfo.getBasicInfo();
        // Without basic info the report still goes out, lacking only the ad id, price, currency,
        // creative id and charge type.
        if (basicInfo != null) {
            builder.setAdId(basicInfo.getAdId()).setPrice(basicInfo.getPrice())
                    .setCurrency(basicInfo.getCurrency()).setOriginalityId(basicInfo.getOriginalityId())
                    .setChargeType(basicInfo.getChargeType());
        }
        ReportHelper.getInstance().postReport(builder);
    }
}
