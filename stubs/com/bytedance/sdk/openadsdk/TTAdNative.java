// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads for one context; from {@link TTAdManager#createAdNative}. A slot with a non-empty code
 * id always fills; an empty one gets onError. Every answer comes later on the main thread.
 */
public class TTAdNative {
    static final int ERR_NO_AD = 20001;
    static final String MSG_NO_AD = "no ad for an empty code id";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** One interaction (popup) ad: onInteractionAdLoad. */
    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERR_NO_AD, MSG_NO_AD);
                } else {
                    listener.onInteractionAdLoad(new TTInteractionAd());
                }
            }
        });
    }

    /** The slot's ad count (at least one) of express interaction ads, to render before showing. */
    public void loadInteractionExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERR_NO_AD, MSG_NO_AD);
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /** The slot's ad count (at least one) of express feed ads, each to render before it is added. */
    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        loadInteractionExpressAd(slot, listener);
    }

    /** The slot's ad count (at least one) of express banner ads, each to render before it is added. */
    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        loadInteractionExpressAd(slot, listener);
    }

    /** One banner ad: onBannerAdLoad. */
    public void loadBannerAd(final AdSlot slot, final BannerAdListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERR_NO_AD, MSG_NO_AD);
                } else {
                    listener.onBannerAdLoad(new TTBannerAd(context, slot));
                }
            }
        });
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    /** The slot's ad count (at least one) of express draw (full-screen feed) ads. */
    public void loadExpressDrawFeedAd(final AdSlot slot, final NativeExpressAdListener listener) {
        loadInteractionExpressAd(slot, listener);
    }

    /** One full-screen video: onFullScreenVideoAdLoad, then onFullScreenVideoCached. */
    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERR_NO_AD, MSG_NO_AD);
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    /** The slot's ad count (at least one) of self-render feed ads: onFeedAdLoad. */
    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERR_NO_AD, MSG_NO_AD);
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new FeedAd(slot));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
