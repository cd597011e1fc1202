package com.elvatix.library.util;

/**
 * 类检查
 */
public class ClassUtils {

    /**
     * True when the class can't be loaded by name.
     */
    public static boolean isClassMissing(String className) {
        try {
            Class.forName(className);
            return false;
        } catch (Throwable e) {
            return true;
        }
    }
}
