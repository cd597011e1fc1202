// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Reward video. A non-empty position id always fills; an empty one gets no ad. Every callback is
 * posted to the main looper, in order.
 */
public class RewardVideoAD {
    /** How long a loaded ad stays showable, on the {@link SystemClock#elapsedRealtime()} clock. */
    private static final long VALID_FOR_MS = 30 * 60 * 1000L;

    private static final int ERR_NO_AD = 5004;
    private static final int ERR_NOT_LOADED = 5010;
    private static final int ERR_SHOWN = 5011;
    private static final int ERR_EXPIRED = 5012;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Requests an ad. Fill: onADLoad, onVideoCached. No fill (empty position id): onError. */
    public void loadAD() {
        loaded = false;
        shown = false;
        expireTimestamp = 0L;
        if (posId == null || posId.isEmpty()) {
            post(() -> listener.onError(new AdError(ERR_NO_AD, "no ad for an empty position id")));
            return;
        }
        post(() -> {
            loaded = true;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_FOR_MS;
            listener.onADLoad();
        });
        post(listener::onVideoCached);
    }

    /**
     * Shows the loaded ad. Sequence: onADShow, onADExpose, onVideoComplete, onReward, onADClose.
     * Not loaded, already shown or expired: onError.
     */
    public void showAD() {
        if (!loaded) {
            post(() -> listener.onError(new AdError(ERR_NOT_LOADED, "ad not loaded")));
            return;
        }
        if (shown) {
            post(() -> listener.onError(new AdError(ERR_SHOWN, "ad already shown")));
            return;
        }
        if (SystemClock.elapsedRealtime() >= expireTimestamp) {
            post(() -> listener.onError(new AdError(ERR_EXPIRED, "ad expired")));
            return;
        }
        shown = true;
        final Map<String, Object> adInfo = new HashMap<>();
        adInfo.put("transId", UUID.randomUUID().toString());
        post(listener::onADShow);
        post(listener::onADExpose);
        post(listener::onVideoComplete);
        post(() -> listener.onReward(adInfo));
        post(listener::onADClose);
    }

    /** True once {@link #showAD()} has started showing the current ad. */
    public boolean hasShown() {
        return shown;
    }

    /** Expiry of the loaded ad on the elapsedRealtime clock; 0 when no ad is loaded. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
