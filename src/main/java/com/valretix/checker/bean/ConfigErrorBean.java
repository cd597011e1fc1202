package com.valretix.checker.bean;

/**
 * 配置错误
 */
public class ConfigErrorBean {
    private String cacheStatus;
    private String msg;

    public String getCacheStatus() {
        return cacheStatus;
    }

    public ConfigErrorBean setCacheStatus(String cacheStatus) {
        this.cacheStatus = cacheStatus;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public ConfigErrorBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
