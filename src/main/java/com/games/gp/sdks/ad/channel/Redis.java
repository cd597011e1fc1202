package com.games.gp.sdks.ad.channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内存中的键值表：按广告位保存已加载的广告对象
 */
public class Redis {
    private static final Map<String, Object> map = new ConcurrentHashMap<>();

    public static void setKey(String key, Object value) {
        map.put(key, value);
    }

    /** Null when nothing is stored under the key. */
    public static Object getKey(String key) {
        return map.get(key);
    }
}
