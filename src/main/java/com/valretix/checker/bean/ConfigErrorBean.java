/*
 * A configuration failure's status and message, which the info view logs as one line; setters
 * chain.
 */
package com.valretix.checker.bean;

/**
 * 配置错误
 */
public class ConfigErrorBean {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public ConfigErrorBean setStatus(String status) {
        this.status = status;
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
