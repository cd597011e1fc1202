/*
 * Immutable pair of a channel's config key and the fully qualified class name of its adapter, both
 * fixed at construction.
 */
package com.valretix.plugins.bean;

/**
 * 渠道表中的一项：配置 key 和适配器的类名
 */
public class ChannelInfo {
    private final String mKey;
    private final String mQualifiedClassName;

    public ChannelInfo(String key, String qualifiedClassName) {
        mKey = key;
        mQualifiedClassName = qualifiedClassName;
    }

    public String getKey() {
        return mKey;
    }

    public String getQualifiedClassName() {
        return mQualifiedClassName;
    }
}
