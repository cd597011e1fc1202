package com.valretix.commom.utils;

import android.graphics.BitmapFactory;

/**
 * @Description 图片工具类
 */
public class BitmapUtil {

    /**
     * The image's {width, height} read from its header without decoding it; {-1, -1} when the
     * file is missing or not an image.
     */
    public static int[] getImageDimenByPathName(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
