/*
 * Requested native ad size in dp, which AdUnionNative multiplies by the screen density.
 */
package com.elvatix.adunion.model;

/**
 * 原生广告渲染尺寸(dp)
 */
public class NativeAdSize {
    public final int width;
    public final int height;

    public NativeAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
