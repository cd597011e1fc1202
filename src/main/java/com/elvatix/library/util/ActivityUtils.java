package com.elvatix.library.util;

import android.app.Activity;

/**
 * Activity 工具
 */
public class ActivityUtils {

    /**
     * True for the first activity of its task.
     */
    public static boolean isRootActivity(Activity activity) {
        return activity.isTaskRoot();
    }
}
