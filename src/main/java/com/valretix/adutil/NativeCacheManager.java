/*
 * Singleton cache of native ads, keeping one ad per block and platform in a concurrent map.
 */
package com.valretix.adutil;

import com.valretix.adutil.parser.NativeAdBeanPro;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已缓存的原生广告，按广告位与平台名存放
 */
public class NativeCacheManager {
    private static final NativeCacheManager sInstance = new NativeCacheManager();

    private final Map<String, NativeAdBeanPro> mCache = new ConcurrentHashMap<>();

    public static NativeCacheManager getInstance() {
        return sInstance;
    }

    public void putNativeCache(String blockId, String platformName, NativeAdBeanPro bean) {
        // The key joins both parts with "/", so block "b1" and platform "p2" give "b1/p2". A later
        // put for the same pair replaces the earlier ad.
        mCache.put(blockId + "/" + platformName, bean);
    }

    /**
     * @return the last ad cached for the block and platform, or null
     */
    public NativeAdBeanPro getNativeCache(String blockId, String platformName) {
        return mCache.get(blockId + "/" + platformName);
    }
}
