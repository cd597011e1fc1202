/*
 * Describes one third-party platform's cache state. FloatValretixInfoView logs it as "name(id)
 * 缓存status : msg". Setters return this for chaining.
 */
package com.valretix.checker.bean;

/**
 * 第三方平台的缓存状态
 */
public class CacheBean {
    /**
     * Free text printed as given; an unset field prints as "null" through string concatenation.
     */
    private String cacheStatus;
    private String thirdId;
    private String thirdName;
    private String msg;

    public String getCacheStatus() {
        return cacheStatus;
    }

    public CacheBean setCacheStatus(String cacheStatus) {
        this.cacheStatus = cacheStatus;
        return this;
    }

    public String getThirdId() {
        return thirdId;
    }

    public CacheBean setThirdId(String thirdId) {
        this.thirdId = thirdId;
        return this;
    }

    public String getThirdName() {
        return thirdName;
    }

    public CacheBean setThirdName(String thirdName) {
        this.thirdName = thirdName;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public CacheBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
