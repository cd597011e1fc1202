/*
 * Builds the fixed log text for a config parameter that is empty, naming that parameter.
 */
package com.valretix.platform.core;

/**
 * 渠道日志的固定文案
 */
public class LogMsgConstants {

    public static String getParameterEmptyLogger(String parameterName) {
        return "The parameter " + parameterName + " is empty, check the config of this platform.";
    }
}
