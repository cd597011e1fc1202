package com.valretix.core.config;

import com.valretix.core.bean.AggregationConfigParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 按广告类型保存最近一次的网络配置
 */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();

    private final Map<Integer, AggregationConfigParser.RealConfig> mConfigs = new HashMap<>();

    public static ConfigManager get() {
        return sInstance;
    }

    public synchronized AggregationConfigParser.RealConfig getConfig(int adType) {
        return mConfigs.get(adType);
    }

    /**
     * @param replace false keeps the last good config when the new one is null, for types that use
     *                the cache when getting a config fails
     */
    public synchronized void saveNetworkConfig(AggregationConfigParser.RealConfig config, int adType, boolean replace) {
        if (config != null || replace) {
            mConfigs.put(adType, config);
        }
    }
}
