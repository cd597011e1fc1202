package com.games.gp.sdks.ad.channel;

import android.content.Context;

import com.valretix.commom.utils.ScreenUtil;

/**
 * 渠道用的屏幕工具
 */
public class Utils {

    /** The screen's width in dp. */
    public static float getScreenWidthDP(Context context) {
        return ScreenUtil.getScreenWidthDP(context);
    }
}
