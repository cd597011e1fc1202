/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** SDK entry point: init and the ad loader. */
public class KsAdSDK {

    private static final int ERROR_INVALID_POS_ID = 40001;
    private static final int ERROR_AD_ALREADY_SHOWN = 40002;

    private static final KsLoadManager LOAD_MANAGER = new LoadManager();

    private KsAdSDK() {
    }

    /** Succeeds (returns true) when the config carries a non-empty app id. */
    public static boolean init(Context context, SdkConfig config) {
        return config != null && !TextUtils.isEmpty(config.appId());
    }

    /** The ad loader; never null. */
    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** Runs the callback later on the main thread, as the SDK delivers all its callbacks. */
    static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final class LoadManager implements KsLoadManager {
        @Override
        public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
            if (listener == null) {
                return;
            }
            final long posId = scene == null ? 0L : scene.posId();
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (posId <= 0L) {
                        listener.onError(ERROR_INVALID_POS_ID, "invalid position id: " + posId);
                        return;
                    }
                    List<KsRewardVideoAd> ads = new ArrayList<>();
                    ads.add(new RewardVideoAd());
                    listener.onRewardVideoAdLoad(ads);
                }
            });
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
            final long posId = scene == null ? 0L : scene.posId();
            if (listener == null) {
                return;
            }
            postToMain(() -> {
                if (posId <= 0L) {
                    listener.onError(ERROR_INVALID_POS_ID, "invalid position id: " + posId);
                } else {
                    listener.onSplashScreenAdLoad(new SplashScreenAd());
                }
            });
        }
    }

    private static final class RewardVideoAd implements KsRewardVideoAd {
        private volatile boolean shown;
        private volatile RewardAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            if (shown) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        RewardAdInteractionListener l = listener;
                        if (l != null) {
                            l.onVideoPlayError(ERROR_AD_ALREADY_SHOWN, 0);
                        }
                    }
                });
                return;
            }
            shown = true;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    RewardAdInteractionListener l = listener;
                    if (l != null) {
                        l.onVideoPlayStart();
                    }
                }
            });
            postToMain(new Runnable() {
                @Override
                public void run() {
                    RewardAdInteractionListener l = listener;
                    if (l != null) {
                        l.onRewardVerify();
                    }
                }
            });
            postToMain(new Runnable() {
                @Override
                public void run() {
                    RewardAdInteractionListener l = listener;
                    if (l != null) {
                        l.onVideoPlayEnd();
                    }
                }
            });
            postToMain(new Runnable() {
                @Override
                public void run() {
                    RewardAdInteractionListener l = listener;
                    if (l != null) {
                        l.onPageDismiss();
                    }
                }
            });
        }
    }
}
