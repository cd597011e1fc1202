/*
 * A mutable event record: obtain makes a new instance holding the platform and what, and the
 * chained setters fill in code, message and params, each returning the same event.
 */
package com.valretix.core.bus;

import com.valretix.platform.base.BasicPlatform;

/**
 * 平台发到总线上的事件
 */
public class AdEvent {
    private BasicPlatform mPlatform;
    private int mWhat;
    private int mCode;
    private String mMsg;
    /**
     * Any object: the express theater reads it as an ad list or as a single ad, and postFloatInfo
     * stores a block id here.
     */
    private Object mParams;

    public static AdEvent obtain(BasicPlatform platform, int what) {
        AdEvent event = new AdEvent();
        event.mPlatform = platform;
        event.mWhat = what;
        return event;
    }

    /**
     * A shallow copy, so the new event shares the same platform, message and params references.
     */
    public static AdEvent copyFrom(AdEvent event) {
        return obtain(event.mPlatform, event.mWhat).setCode(event.mCode).setMsg(event.mMsg).setParams(event.mParams);
    }

    public BasicPlatform getPlatform() {
        return mPlatform;
    }

    public void setPlatform(BasicPlatform platform) {
        mPlatform = platform;
    }

    public int getWhat() {
        return mWhat;
    }

    public int getCode() {
        return mCode;
    }

    public AdEvent setCode(int code) {
        mCode = code;
        return this;
    }

    public String getMsg() {
        return mMsg;
    }

    public AdEvent setMsg(String msg) {
        mMsg = msg;
        return this;
    }

    public Object getParams() {
        return mParams;
    }

    public AdEvent setParams(Object params) {
        mParams = params;
        return this;
    }
}
