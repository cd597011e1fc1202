// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Template reward video. A non-empty position id always fills; an empty one gets no ad. Every
 * callback is posted to the main looper, in order.
 */
public class ExpressRewardVideoAD {
    /** How long a loaded ad stays showable, on the {@link SystemClock#elapsedRealtime()} clock. */
    private static final long VALID_FOR_MS = 30 * 60 * 1000L;

    private static final int ERR_NO_AD = 5004;
    private static final int ERR_NOT_LOADED = 5010;
    private static final int ERR_SHOWN = 5011;
    private static final int ERR_EXPIRED = 5012;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;

    private boolean volumeOn;
    private boolean loaded;
    private boolean shown;
    private long expireTimestamp;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVolumeOn(boolean volumeOn) {
        this.volumeOn = volumeOn;
    }

    /** Requests an ad. Fill: onAdLoaded, onVideoCached. No fill (empty position id): onError. */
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
            listener.onAdLoaded();
        });
        post(listener::onVideoCached);
    }

    /** VALID for a loaded, unshown, unexpired ad; SHOWED, OVERDUE or NOT_READY otherwise. */
    public VideoAdValidity checkValidity() {
        if (!loaded) {
            return VideoAdValidity.NOT_READY;
        }
        if (shown) {
            return VideoAdValidity.SHOWED;
        }
        if (SystemClock.elapsedRealtime() >= expireTimestamp) {
            return VideoAdValidity.OVERDUE;
        }
        return VideoAdValidity.VALID;
    }

    /**
     * Shows the loaded ad (the activity may be null). Sequence: onShow, onExpose, onVideoComplete,
     * onReward, onClose. Not loaded, already shown or expired: onError.
     */
    public void showAD(Activity activity) {
        VideoAdValidity validity = checkValidity();
        if (validity != VideoAdValidity.VALID) {
            final AdError error;
            switch (validity) {
                case SHOWED:
                    error = new AdError(ERR_SHOWN, "ad already shown");
                    break;
                case OVERDUE:
                    error = new AdError(ERR_EXPIRED, "ad expired");
                    break;
                default:
                    error = new AdError(ERR_NOT_LOADED, "ad not loaded");
                    break;
            }
            post(() -> listener.onError(error));
            return;
        }
        shown = true;
        final Map<String, Object> adInfo = new HashMap<>();
        adInfo.put("transId", UUID.randomUUID().toString());
        post(listener::onShow);
        post(listener::onExpose);
        post(listener::onVideoComplete);
        post(() -> listener.onReward(adInfo));
        post(listener::onClose);
    }

    private void post(Runnable r) {
        handler.post(r);
    }
}
