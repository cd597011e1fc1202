/*
 * Process-wide singleton map from each module's key() to its module, backed by ConcurrentHashMap
 * for use across threads.
 */
package com.valretix.ioc.module.base;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块注册表
 */
public class ModuleManager {
    private static final ModuleManager sInstance = new ModuleManager();

    private final Map<Class<?>, IModule> mModules = new ConcurrentHashMap<>();

    public static ModuleManager getInstance() {
        return sInstance;
    }

    public void register(Context appContext, IModule module) {
        // initialize runs before the module is stored, so a module whose initialize throws is
        // never stored; a later module with the same key replaces the earlier one.
        module.initialize(appContext);
        mModules.put(module.key(), module);
    }

    /**
     * @return null when no module is registered under the key
     */
    public IModule getModule(Class<?> key) {
        return mModules.get(key);
    }
}
