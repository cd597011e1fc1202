/*
 * A value-only event holding an int type, handed to AdEventListener.
 */
package com.valretix.core.strategy;

/**
 * 广告数据自身的事件（类型见发出方），交给 AdEventListener
 */
public class AdEvent {
    private final int mType;

    public AdEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
