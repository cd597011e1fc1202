// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One loaded express (template) ad: its view is there once the ad has loaded, and
 * {@link #render()} reports the render on it. An interaction (popup) express ad can then be shown
 * once. A feed ad's view is a plain card: shown (onAdShow, once) when it reaches the screen, a tap
 * on it is onAdClicked, its button the dislike.
 */
public class TTNativeExpressAd {
    /** Interaction type of the stand-in's ads: a landing page in the browser (4 would be an apk download). */
    private static final int INTERACTION_TYPE_BROWSER = 3;

    private final Context context;
    private final AdSlot slot;
    private volatile ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private final View expressView;
    private boolean rendered;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        expressView = new ExpressView();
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

    /** Renders the ad's view at the slot's express size (dp): onRenderSuccess. */
    public void render() {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                rendered = true;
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
        if (!rendered || shown) {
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

    /** The image mode of the stand-in's ads: a large image (5 would be a video). */
    public int getImageMode() {
        return 3;
    }

    /** The ad's view. */
    public View getExpressAdView() {
        return expressView;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    /** A banner's slide interval (ms); the stand-in's banner keeps its one ad. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    /** "request_id": one id for this ad. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", requestId);
        return info;
    }

    private final String requestId = UUID.randomUUID().toString();

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void destroy() {
        listener = null;
        dislikeCallback = null;
    }

    private volatile TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean exposed;

    private final class ExpressView extends FrameLayout {
        ExpressView() {
            super(context);
            setBackgroundColor(Color.rgb(198, 40, 40));
            setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setText("Pangle ad " + slot.getCodeId());
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            Button dislike = new Button(context);
            dislike.setText("Close");
            addView(dislike, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            setOnClickListener(v -> TTAdSdk.post(() -> {
                if (listener != null) {
                    listener.onAdClicked(this, INTERACTION_TYPE_BROWSER);
                }
            }));
            dislike.setOnClickListener(v -> TTAdSdk.post(() -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "not interested");
                }
            }));
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!exposed) {
                exposed = true;
                TTAdSdk.post(() -> {
                    if (listener != null) {
                        listener.onAdShow(this, INTERACTION_TYPE_BROWSER);
                    }
                });
            }
        }
    }

    /** Video callbacks; the stand-in's ads hold no video. */
    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
