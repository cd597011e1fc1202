/*
 * classExists tries Class.forName, which also initialises the class, and treats any Throwable,
 * linkage errors included, as absent.
 */
package com.valretix.core.helper;

/**
 * 反射工具
 */
public class ReflectHelper {

    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
