package com.valretix.commom.utils;

import android.content.Context;

/**
 * @Description 通用工具类
 */
public class Utils {

    /**
     * Whether the file exists in the host app's assets, e.g. "gdt_plugin/gdtadv2.jar".
     */
    public static boolean existsAssets(Context context, String assetPath) {
        return PackageChecker.isAssetsFileExist(context, assetPath);
    }
}
