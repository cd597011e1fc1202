// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * One loaded express (template) ad: the SDK draws its view, after {@link #render()}. An
 * interaction (popup) express ad can then be shown once.
 */
public class TTNativeExpressAd {
    /** Interaction type of the stand-in's ads: a landing page in the browser (4 would be an apk download). */
    private static final int INTERACTION_TYPE_BROWSER = 3;

    private final Context context;
    private final AdSlot slot;
    private volatile ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private View expressView;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** Also takes an {@link AdInteractionListener}, which is told when a shown popup is dismissed. */
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** Draws the ad's view at the slot's express size (dp): onRenderSuccess. */
    public void render() {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (expressView == null) {
                    expressView = new View(context);
                }
                if (listener != null) {
                    listener.onRenderSuccess(expressView, slot.getExpressViewAcceptedWidth(),
                            slot.getExpressViewAcceptedHeight());
                }
            }
        });
    }

    /**
     * Shows the rendered popup over the activity: onAdShow, then the viewer closes it: onAdDismiss.
     *
     * @throws IllegalStateException when the ad is not rendered yet or was shown already
     */
    public void showInteractionExpressAd(Activity activity) {
        if (expressView == null || shown) {
            throw new IllegalStateException(shown ? "ad already shown" : "ad not rendered");
        }
        shown = true;
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(expressView, INTERACTION_TYPE_BROWSER);
                }
            }
        });
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The listener of an interaction (popup) express ad. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
