/*
 * Module contract exposing the app key and a device id.
 */
package com.valretix.ioc.module;

import com.valretix.ioc.module.base.IModule;

/**
 * 请求头模块：应用的 appKey 和设备号
 */
public interface IHeaderModule extends IModule {

    String getAppKey();

    String getIMEI();
}
