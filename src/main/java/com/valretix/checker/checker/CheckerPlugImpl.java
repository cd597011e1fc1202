/*
 * Builds the package-checking overlay once when the module is initialized, then passes config ids,
 * platform messages and config info on to static report methods of CheckerWindow. initialize
 * registers this object as a config observer and derives an environment label from
 * ValretixAdsConfig.appMode. It then configures a CheckerWindow.Builder with package name, SDK
 * version, app name, channel, half the screen height and the checkTask.json asset. key() returns
 * the ICheckerPlug interface this module implements.
 */
package com.valretix.checker.checker;

import android.content.Context;

import com.valretix.checker.CheckerWindow;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.PackageUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.ioc.module.ICheckerPlug;
import com.valretix.ioc.module.base.BaseModule;

/**
 * 依赖注入框架
 */
@SuppressWarnings("unchecked,rawtypes")
public class CheckerPlugImpl extends BaseModule implements ICheckerPlug, ValretixAdsConfig.ConfigObserver {

    private static final String TAG = "ValretixAds_CheckerPlugImpl";

    /**
     * Set to true only after build() has run, so every later initialize call returns at once.
     */
    private boolean alreadyInit = false;
    private CheckerWindow mCheckerWindow;

    @Override
    public void initialize(Context appContext) {
        if (alreadyInit) return;
        ValretixAdsConfig.registerObserver(this);
        // MODE_TEST gives 测试环境 and MODE_RELEASE gives 正式环境; MODE_BETA, which only setMode can
        // choose, falls through to 未知环境.
        String env = ValretixAdsConfig.appMode.equals(ValretixAdsConfig.Mode.MODE_TEST) ? "测试环境"
                : ValretixAdsConfig.appMode.equals(ValretixAdsConfig.Mode.MODE_RELEASE) ? "正式环境" : "未知环境";
        mCheckerWindow = new CheckerWindow();
        CheckerWindow.create(appContext);
        LogUtil.i(TAG, "initialize: 创建验包工具");
        CheckerWindow.Builder builder = new CheckerWindow.Builder(appContext);
        // The window height is half the screen height by integer division, so a 1920-pixel screen
        // gives 960 and 1921 also gives 960.
        builder.setPackageName(appContext.getPackageName())
                .setSdkVersion(ValretixAdsConfig.SDK_VERSION)
                .setAppName(PackageUtil.getAppName(appContext))
                .setEnvironment(env)
                .setHeight(ScreenUtil.getScreenHeight(appContext) / 2)
                .setChannelId(IdsUtil.getChannel(appContext))
                .setCheckTasksFromAssets("checkTask.json")
                .build();
        alreadyInit = true;
    }


    @Override
    public void reportConfigId(String configId) {
        CheckerWindow.reportConfigId(configId);
    }

    @Override
    public void postPlatformMessage(int messageType, String placementId, String message) {
        CheckerWindow.reportCallLog(messageType, placementId, message);
    }

    @Override
    public void postConfigInfo(int type, String configId) {
        CheckerWindow.reportConfigInfo(type, configId);
    }

    /**
     * The rule passed by ValretixAdsConfig.notifyConfigChange is ignored here.
     */
    @Override
    public void receiveConfigChanged(short rule) {
    }


    @Override
    public Class key() {
        return ICheckerPlug.class;
    }
}
