/*
 * What the director drives for one ad type: it is handed the script and director, builds platforms
 * from the config, then loads, checks, shows and releases per block.
 */
package com.valretix.core.crew;

import java.util.Map;

/**
 * 一种广告类型的剧场：由导演调度加载、查询和展示
 */
public interface ITheater {

    void setScript(IScript script);

    void setDirector(IDirect director);

    boolean generatePlatform();

    void load(String mediaBlockId);

    boolean isReady(String mediaBlockId);

    void show(IDeploy deploy, String ourBlockId);

    void standBy(IDeploy deploy, String ourBlockId);

    boolean canPass(String mediaBlockId);

    boolean isShareMethod();

    Map<String, Boolean> getCachePlatformName(String ourBlockId);

    void releaseMediaBlockId(String ourBlockId);

    String getPlatformListString();
}
