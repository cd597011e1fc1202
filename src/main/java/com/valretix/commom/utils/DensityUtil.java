package com.valretix.commom.utils;

import android.content.Context;

/**
 * @Description 尺寸单位转换工具类
 */
public class DensityUtil {

    /**
     * Rounds to the nearest px. Example: 8 dp at density 2.75 gives 22.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
