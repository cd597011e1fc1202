/*
 * Answers one ad type's config questions: the spaces by block id, the valid media block ids, the
 * global settings, and parsing a fetched body.
 */
package com.valretix.core.crew;

import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.crew.bean.ADSpaceInfo;
import com.valretix.core.crew.bean.Result;

import java.util.Map;
import java.util.Set;

/**
 * 一种广告类型的配置脚本
 */
public interface IScript {

    Map<String, ADSpaceInfo> getADSpaceInfo();

    ADSpaceInfo getADSpaceInfoBy(String ourBlockID);

    /**
     * @return 配置中可用的媒体广告位 ID
     */
    Set<String> getValidMediaBlockId();

    int getADType();

    AggregationConfigParser.GlobalConfig getGlobalInfo();

    Result parseConfig(String body);

    /**
     * While this is true, the director queues loads and fetches the config.
     */
    boolean isNeedRefresh();
}
