/*
 * Contract for adding shared user, app and cached-platform fields to a report builder for one ad
 * type.
 */
package com.valretix.core.report;

import com.valretix.adutil.network.ReportHelper;

/**
 * 给上报补充公共数据
 */
public interface IReportFiller {

    void fillUserInfo(ReportHelper.Builder builder, int adType);

    void fillCachePlatform(ReportHelper.Builder builder, int adType, String mediaBlockId);
}
