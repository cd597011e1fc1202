package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向、按名字取资源 id
 */
public class Utils {

    /** Whether the screen is in landscape. */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The id of the app's resource of this name and type ("layout", "id"), 0 when there is none. */
    public static int getId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
