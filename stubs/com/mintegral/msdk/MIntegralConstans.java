/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk;

/** SDK-wide switches. */
public class MIntegralConstans {

    /** Debug logging switch; the host may set it. */
    public static boolean DEBUG = false;

    private MIntegralConstans() {
    }
}
