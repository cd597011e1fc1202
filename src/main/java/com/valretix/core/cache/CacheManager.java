/*
 * A process-wide map shared through the get() singleton; ConcurrentHashMap rejects null, so
 * neither key nor value may be null.
 */
package com.valretix.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的键值缓存
 */
public class CacheManager {
    private static final CacheManager sInstance = new CacheManager();

    private final Map<String, Object> mCache = new ConcurrentHashMap<>();

    public static CacheManager get() {
        return sInstance;
    }

    /**
     * @return null when nothing is stored under the key
     */
    public Object get(String key) {
        return mCache.get(key);
    }

    public void put(String key, Object value) {
        mCache.put(key, value);
    }
}
