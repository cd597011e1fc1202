/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads and shows rewarded videos for one unit. A non-empty unit id fills; an empty one fails.
 * A loaded ad can be shown once, then it must be loaded again.
 */
public class MTGRewardVideoHandler {

    private static final String REWARD_NAME = "reward";
    private static final float REWARD_AMOUNT = 1f;

    private final String placementId;
    private final String unitId;
    private volatile RewardVideoListener listener;
    /** True from a delivered load success until show(). */
    private volatile boolean ready;

    /** The activity is used only as a context and is not kept. */
    public MTGRewardVideoHandler(Activity activity, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Requests an ad. Later on the main thread: onLoadSuccess then onVideoLoadSuccess for a
     * non-empty unit id, otherwise onVideoLoadFail.
     */
    public void load() {
        if (TextUtils.isEmpty(unitId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    RewardVideoListener l = listener;
                    if (l != null) {
                        l.onVideoLoadFail("unit id is empty");
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                RewardVideoListener l = listener;
                if (l != null) {
                    l.onLoadSuccess(placementId, unitId);
                    l.onVideoLoadSuccess(placementId, unitId);
                }
            }
        });
    }

    /** True when an ad is loaded and not yet shown. */
    public boolean isReady() {
        return ready;
    }

    /**
     * Shows the loaded ad as a fully watched view. Later on the main thread: onAdShow,
     * onVideoComplete, onEndcardShow, onAdClose(true, "reward", 1.0f). With no ready ad:
     * onShowFail.
     */
    public void show(String rewardId) {
        if (!ready) {
            post(new Runnable() {
                @Override
                public void run() {
                    RewardVideoListener l = listener;
                    if (l != null) {
                        l.onShowFail("no ad is ready to show");
                    }
                }
            });
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener l = listener;
                if (l != null) {
                    l.onAdShow();
                    l.onVideoComplete(placementId, unitId);
                    l.onEndcardShow(placementId, unitId);
                    l.onAdClose(true, REWARD_NAME, REWARD_AMOUNT);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
