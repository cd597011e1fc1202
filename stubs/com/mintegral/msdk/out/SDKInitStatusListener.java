/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

/** Result of {@link com.mintegral.msdk.MIntegralSDK#init(java.util.Map, android.content.Context, SDKInitStatusListener)}. */
public interface SDKInitStatusListener {
    void onInitFail();

    void onInitSuccess();
}
