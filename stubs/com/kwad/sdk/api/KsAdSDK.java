/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** SDK entry point: init and the ad loader. */
public class KsAdSDK {

    private static final int ERROR_INVALID_POS_ID = 40001;
    private static final int ERROR_AD_ALREADY_SHOWN = 40002;

    private static final KsLoadManager LOAD_MANAGER = new LoadManager();
    private static int sServed;

    private KsAdSDK() {
    }

    /** Succeeds (returns true) when the config carries a non-empty app id. */
    public static boolean init(Context context, SdkConfig config) {
        // The context is ignored and init only checks that the config has a non-empty app id,
        // while the real SDK uses the context to set itself up.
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
        public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
            if (listener == null) {
                return;
            }
            final long posId = scene == null ? 0L : scene.posId();
            final int adNum = scene == null ? 1 : Math.max(scene.adNum(), 1);
            // The ads are built here on the device with no request sent. Any position id above 0
            // always fills, with as many ads as asked, while the real SDK fetches ads from its ad
            // server and may return none.
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (posId <= 0L) {
                        listener.onError(ERROR_INVALID_POS_ID, "invalid position id: " + posId);
                        return;
                    }
                    List<KsNativeAd> ads = new ArrayList<>();
                    for (int i = 0; i < adNum; i++) {
                        ads.add(new NativeAd(posId, nextServed()));
                    }
                    listener.onNativeAdLoad(ads);
                }
            });
        }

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

        @Override
        public void loadFeedAd(final KsScene scene, final FeedAdListener listener) {
            final long posId = scene == null ? 0L : scene.posId();
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (posId <= 0L) {
                        listener.onError(ERROR_INVALID_POS_ID, "invalid position id: " + posId);
                        return;
                    }
                    List<KsFeedAd> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(scene.adNum(), 1); i++) {
                        ads.add(new FeedAd("Kuaishou ad " + posId + " #" + (i + 1)));
                    }
                    listener.onFeedAdLoad(ads);
                }
            });
        }
    }

    private static synchronized int nextServed() {
        return ++sServed;
    }

    /** A self-render ad made from its position id and a running number. */
    private static final class NativeAd implements KsNativeAd {
        private final long posId;
        private final int number;
        private boolean shown;

        NativeAd(long posId, int number) {
            this.posId = posId;
            this.number = number;
        }

        @Override
        public int getMaterialType() {
            return 2;
        }

        @Override
        public List<KsImage> getImageList() {
            List<KsImage> images = new ArrayList<>();
            images.add(new KsImage() {
                @Override
                public boolean isValid() {
                    return true;
                }

                @Override
                public String getImageUrl() {
                    return "ks-stand-in://" + posId + "/" + number + "/image.jpg";
                }
            });
            return images;
        }

        @Override
        public String getActionDescription() {
            return "Kuaishou ad " + number + " of position " + posId;
        }

        @Override
        public String getAdDescription() {
            return "Self-render ad served for position " + posId;
        }

        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public Bitmap getSdkLogo() {
            Bitmap logo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.rgb(255, 80, 0));
            return logo;
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        @Override
        public View getVideoView(Context context, boolean autoPlay) {
            return null;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                               final AdInteractionListener listener) {
            if (listener == null) {
                return;
            }
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdClicked(v, NativeAd.this);
                                }
                            });
                        }
                    });
                }
            }
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (!shown) {
                        shown = true;
                        listener.onAdShow(NativeAd.this);
                    }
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
            // The four callbacks run together in one posted task, with no player opened and
            // nothing watched first. The real SDK plays the video in a full-screen page before it
            // verifies the reward and dismisses.
            postToMain(new Runnable() {
                @Override
                public void run() {
                    RewardAdInteractionListener l = listener;
                    if (l != null) {
                        l.onVideoPlayStart();
                        l.onRewardVerify();
                        l.onVideoPlayEnd();
                        l.onPageDismiss();
                    }
                }
            });
        }
    }
}
