/*
 * Builds the messages listeners receive; build("Native", 3, "no fill") gives "Native: [3] no
 * fill".
 */
package com.elvatix.adunion.error;

/**
 * 错误信息，如 "Reward Video: AD not ready now!"
 */
public class AdErrors {

    public static String build(String adKind, String reason) {
        return adKind + ": " + reason;
    }

    public static String build(String adKind, int code, String msg) {
        return adKind + ": [" + code + "] " + msg;
    }

    public static String classNotFound(String className) {
        return "class not found: " + className;
    }
}
