package com.valretix.commom.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * @Description 设备唯一标识工具类
 */
public class UDIDUtil {

    /**
     * The device id sent as the user id. Its source is not visible in this repo: ANDROID_ID,
     * stable per device, signing key and user, "" when the system gives none.
     */
    public static String getUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
