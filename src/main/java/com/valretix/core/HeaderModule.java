/*
 * Supplies request header values under the IHeaderModule key; the app key and IMEI are read from
 * ClientProperties on each call, so they reflect what startup set.
 */
package com.valretix.core;

import com.valretix.common.utils.ContextUtil;
import com.valretix.ioc.module.IHeaderModule;
import com.valretix.ioc.module.base.BaseModule;

/**
 * 请求头模块：取 SDK 启动时设置的 appKey 和设备的 IMEI
 */
@SuppressWarnings("rawtypes")
public class HeaderModule extends BaseModule implements IHeaderModule {

    @Override
    public String getAppKey() {
        return ClientProperties.sAppKey;
    }

    @Override
    public String getIMEI() {
        return ContextUtil.getIMEI(ClientProperties.sApplicationContext);
    }

    @Override
    public Class key() {
        return IHeaderModule.class;
    }
}
