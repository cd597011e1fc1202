// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** One loaded interaction (popup) ad. It can be shown once. */
public class TTInteractionAd {
    private volatile AdInteractionListener listener;
    private boolean shown;

    TTInteractionAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup over the activity: onAdShow, then the viewer closes it: onAdDismiss.
     *
     * @throws IllegalStateException when the ad was shown already
     */
    public void showInteractionAd(Activity activity) {
        if (shown) {
            throw new IllegalStateException("ad already shown");
        }
        shown = true;
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
