/*
 * Averages the red, green, blue and alpha of a bitmap over the pixels whose alpha is above zero,
 * and reports through Callback. run() copies every pixel into an int array, sums the channels in
 * longs, and divides each sum by the count of pixels it kept.
 */
package com.valretix.core.tasks;

import android.graphics.Bitmap;

/**
 * 计算图片的平均颜色（不计全透明的像素），在调用它的线程里回调
 */
public class RGBAverageTask implements Runnable {

    private final Bitmap mBitmap;
    private final Callback mCallback;

    public RGBAverageTask(Bitmap bitmap, Callback callback) {
        mBitmap = bitmap;
        mCallback = callback;
    }

    @Override
    public void run() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            mCallback.onFailure("bitmap is null or recycled");
            return;
        }
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long r = 0, g = 0, b = 0, a = 0;
        int count = 0;
        for (int pixel : pixels) {
            // The unsigned shift gives 0 to 255; a signed shift would turn an alpha of 128 or more
            // negative.
            int alpha = pixel >>> 24;
            if (alpha == 0) {
                continue;
            }
            r += (pixel >> 16) & 0xFF;
            g += (pixel >> 8) & 0xFF;
            b += pixel & 0xFF;
            a += alpha;
            count++;
        }
        if (count == 0) {
            mCallback.onFailure("bitmap is fully transparent");
            return;
        }
        // Integer division truncates, e.g. two kept pixels with red 255 and 0 give (255 + 0) / 2 =
        // 127.
        mCallback.onSuccess((int) (r / count), (int) (g / count), (int) (b / count), (int) (a / count));
    }

    public interface Callback {

        void onSuccess(int r, int g, int b, int a);

        void onFailure(String msg);
    }
}
