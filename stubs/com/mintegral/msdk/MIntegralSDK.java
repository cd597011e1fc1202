/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk;

import android.content.Context;

import com.mintegral.msdk.out.SDKInitStatusListener;

import java.util.Map;

/** SDK entry point; obtained from {@link com.mintegral.msdk.out.MIntegralSDKFactory}. */
public interface MIntegralSDK {

    /** Builds the init configuration (a mutable map) from the app id and app key. */
    Map<String, String> getMTGConfigurationMap(String appId, String appKey);

    /** Initialises the SDK; throws IllegalArgumentException when the map has no app id. */
    void init(Map<String, String> configMap, Context context);

    /**
     * Initialises the SDK and reports later on the main thread: onInitSuccess when the map has a
     * non-empty app id, otherwise onInitFail.
     */
    void init(Map<String, String> configMap, Context context, SDKInitStatusListener listener);

    /** Asks for a unit's ads ahead of its next load. */
    void preload(Map<String, Object> preloadMap);
}
