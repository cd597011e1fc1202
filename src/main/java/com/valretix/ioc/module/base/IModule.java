/*
 * ModuleManager.register calls initialize before it stores the module under key().
 */
package com.valretix.ioc.module.base;

import android.content.Context;

/**
 * 可插拔模块：以 key() 注册到 ModuleManager
 */
public interface IModule {

    @SuppressWarnings("rawtypes")
    Class key();

    void initialize(Context appContext);
}
