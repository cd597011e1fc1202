/*
 * One free-text log message; unlike the other beans, its setter returns void.
 */
package com.valretix.checker.bean;

/**
 * 检查窗的一条日志
 */
public class LogBean {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
