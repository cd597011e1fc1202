/*
 * Holds the app details the checker window shows, each as a String that stays null until set.
 * Every setter returns this, so a bean can be filled in one chained expression.
 */
package com.valretix.checker.bean;

/**
 * 检查窗显示的应用信息
 */
public class AppInfoBean {
    private String appName;
    private String sdkVersion;
    private String packageName;
    private String channelId;
    private String environment;
    private String appKey;
    private String configId;
    private String imei;

    public String getAppName() {
        return appName;
    }

    /**
     * Setters return this rather than void, unlike LogBean's, so they can be chained.
     */
    public AppInfoBean setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public AppInfoBean setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppInfoBean setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getChannelId() {
        return channelId;
    }

    public AppInfoBean setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public String getEnvironment() {
        return environment;
    }

    public AppInfoBean setEnvironment(String environment) {
        this.environment = environment;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public AppInfoBean setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getConfigId() {
        return configId;
    }

    public AppInfoBean setConfigId(String configId) {
        this.configId = configId;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public AppInfoBean setImei(String imei) {
        this.imei = imei;
        return this;
    }
}
