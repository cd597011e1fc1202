/*
 * Builder-style request parameters: each setter returns this so calls can chain, and each getter
 * returns the stored value or its default.
 */
package com.valretix.ads.api;

/**
 * 广告请求参数：条数，模板广告还有期望的视图尺寸（dp，-1 为满宽，-2 为自适应高度），
 * 信息流广告还有期望的图片尺寸（px）
 */
public class AdSlot {
    /**
     * One ad per request unless setAdCount changes it.
     */
    private int mAdCount = 1;
    private ADSize mAdSize;
    /**
     * The defaults -1 and -2 mark full width and auto height until setExpressViewAcceptedSize
     * replaces both.
     */
    private float mExpressViewAcceptedWidth = -1;
    private float mExpressViewAcceptedHeight = -2;
    /**
     * The image size defaults to 640 x 320 px.
     */
    private int mImageAcceptedWidth = 640;
    private int mImageAcceptedHeight = 320;

    public AdSlot setAdCount(int adCount) {
        mAdCount = adCount;
        return this;
    }

    /**
     * Sets both the size and the accepted express view size.
     */
    public AdSlot setExpressViewAcceptedSize(int width, int height) {
        // ADSize and the float fields get the same numbers: setExpressViewAcceptedSize(300, 250)
        // stores widths 300 and 300.0 and heights 250 and 250.0.
        mAdSize = new ADSize(width, height);
        mExpressViewAcceptedWidth = width;
        mExpressViewAcceptedHeight = height;
        return this;
    }

    public AdSlot setImageAcceptedSize(int width, int height) {
        mImageAcceptedWidth = width;
        mImageAcceptedHeight = height;
        return this;
    }

    public int getAdCount() {
        return mAdCount;
    }

    /**
     * @return null when no size was set
     */
    public ADSize getAdSize() {
        return mAdSize;
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressViewAcceptedHeight;
    }

    public int getImageAcceptedWidth() {
        return mImageAcceptedWidth;
    }

    public int getImageAcceptedHeight() {
        return mImageAcceptedHeight;
    }

    /**
     * Immutable width and height pair.
     */
    public static class ADSize {
        private final int mWidth;
        private final int mHeight;

        public ADSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
