/*
 * Module contract for the checker tool: receives the config id, per-placement platform messages
 * and per-ad-type config info.
 */
package com.valretix.ioc.module;

import com.valretix.ioc.module.base.IModule;

/**
 * 检查工具模块：显示配置和平台的消息
 */
public interface ICheckerPlug extends IModule {

    void reportConfigId(String configId);

    void postPlatformMessage(int messageType, String placementId, String message);

    void postConfigInfo(int adType, String configInfo);
}
