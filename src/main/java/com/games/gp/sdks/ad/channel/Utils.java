package com.games.gp.sdks.ad.channel;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 渠道用的屏幕工具
 */
public class Utils {

    /** The screen's width in dp. */
    public static float getScreenWidthDP(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
