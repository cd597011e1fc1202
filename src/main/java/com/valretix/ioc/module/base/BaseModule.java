/*
 * Base whose initialize does nothing, for modules registered through ModuleManager.register.
 */
package com.valretix.ioc.module.base;

import android.content.Context;

/**
 * 模块基类：不需要初始化的模块只实现 key()
 */
public abstract class BaseModule implements IModule {

    @Override
    public void initialize(Context appContext) {
    }
}
