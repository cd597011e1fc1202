package com.valretix.commom.utils;

/**
 * @Description 时间格式工具类
 */
public class TimeUtils {

    /**
     * Milliseconds as seconds for the checker log. Example: 2500 gives "2.5秒".
     */
    public static String convertSecond(long millis) {
        return (millis / 1000.0) + "秒";
    }
}
