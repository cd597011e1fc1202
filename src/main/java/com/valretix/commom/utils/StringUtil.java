/*
 * Null and zero-length strings count as empty; spaces do not.
 */
package com.valretix.commom.utils;

/**
 * @Description 字符串工具类
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
