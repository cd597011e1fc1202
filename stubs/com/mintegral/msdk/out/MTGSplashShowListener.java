/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

/** Splash show callbacks, on the main thread; onDismiss gets one of MTGSplashHandler's DISMISS_*. */
public interface MTGSplashShowListener {
    void onShowSuccessed();

    void onShowFailed(String msg);

    void onAdClicked();

    void onDismiss(int type);

    void onAdTick(long millisUntilFinished);
}
