/*
 * Keeps, for each ad type, the set of block ids last collected.
 */
package com.valretix.adutil.collect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 收集每种广告类型配置中的媒体广告位 ID
 */
public class ADTransportManager {
    private static final Map<Integer, Set<String>> sBlockIds = new HashMap<>();

    public static synchronized void collectADInfo(int adType, Iterator<String> blockIds) {
        // A fresh set replaces the type's old one, and duplicate ids collapse, so a, b, a is
        // stored as {a, b}.
        Set<String> ids = new HashSet<>();
        while (blockIds.hasNext()) {
            ids.add(blockIds.next());
        }
        sBlockIds.put(adType, ids);
    }
}
