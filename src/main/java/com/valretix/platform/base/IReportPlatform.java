package com.valretix.platform.base;

/**
 * 平台的上报约定：事件对应的上报类型，以及是否自动上报
 */
public interface IReportPlatform {

    /**
     * @return the report event type of the bus event, "" when it is not reported
     */
    String getReportEvent(int what);

    boolean supportAutoReport(int what);
}
