// Stand-in for the ad click plugin, used by this project's tests and example. Not the real plugin.
package com.amc.interfaces;

/**
 * The plugin's init result: "1" when it is ready.
 */
public interface AMCCallback {
    void initOperator(String result);
}
