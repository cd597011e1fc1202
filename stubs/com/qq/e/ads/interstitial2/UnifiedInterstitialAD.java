// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * Interstitial, as a popup or full screen. A non-empty position id always fills; an empty one gets
 * no ad. Every callback is posted to the main looper, in order.
 */
public class UnifiedInterstitialAD {
    private static final int ERR_NO_AD = 5004;
    private static final int ERR_NOT_LOADED = 5010;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    private boolean loaded;
    private boolean fullScreen;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Requests a popup ad. Fill: onADReceive. No fill (empty position id): onNoAD. */
    public void loadAD() {
        load(false);
    }

    /** Requests a full-screen (video) ad. Fill: onADReceive, onVideoCached. No fill: onNoAD. */
    public void loadFullScreenAD() {
        load(true);
    }

    /** Shows a popup ad loaded by {@link #loadAD()}. */
    public void show(Activity activity) {
        show(false);
    }

    /** Shows a full-screen ad loaded by {@link #loadFullScreenAD()}. */
    public void showFullScreenAD(Activity activity) {
        show(true);
    }

    private void load(boolean fullScreen) {
        loaded = false;
        if (posId == null || posId.isEmpty()) {
            handler.post(() -> listener.onNoAD(new AdError(ERR_NO_AD, "no ad for an empty position id")));
            return;
        }
        handler.post(() -> {
            loaded = true;
            this.fullScreen = fullScreen;
            listener.onADReceive();
        });
        if (fullScreen) {
            handler.post(listener::onVideoCached);
        }
    }

    /**
     * Sequence: onADOpened, onADExposure, then the viewer closes it: onADClosed. No ad of that
     * kind loaded (or it was shown already): onNoAD.
     */
    private void show(boolean fullScreen) {
        if (!loaded || this.fullScreen != fullScreen) {
            handler.post(() -> listener.onNoAD(new AdError(ERR_NOT_LOADED, "ad not loaded")));
            return;
        }
        loaded = false;
        handler.post(listener::onADOpened);
        handler.post(listener::onADExposure);
        handler.post(listener::onADClosed);
    }
}
