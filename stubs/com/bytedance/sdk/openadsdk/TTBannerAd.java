// Stand-in for the Pangle (ByteDance) ad SDK, used by this project's tests and example. Not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One loaded banner ad and its view: shown (onAdShow) when it reaches the screen and at each slide
 * to the next ad while there, a tap on it is onAdClicked, its button the dislike.
 */
public class TTBannerAd {
    private static final int INTERACTION_TYPE_BROWSER = 3;

    private final Context context;
    private final AdSlot slot;
    private final BannerView view;
    private volatile AdInteractionListener listener;
    private volatile TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalMs;
    private int ads = 1;

    TTBannerAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        view = new BannerView();
    }

    public View getBannerView() {
        return view;
    }

    /** Ms between the banner's ads while on screen; 0 keeps one ad. */
    public void setSlideIntervalTime(int intervalMs) {
        slideIntervalMs = intervalMs;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final class BannerView extends FrameLayout {
        private final TextView title;
        private final Runnable slide = new Runnable() {
            @Override
            public void run() {
                ads++;
                shown();
            }
        };

        BannerView() {
            super(context);
            setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
            title = new TextView(context);
            title.setTextColor(Color.WHITE);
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

        /** The current ad is on screen: onAdShow, and the next slide is due after the interval. */
        private void shown() {
            title.setText("Pangle banner " + slot.getCodeId() + " ad " + ads);
            if (listener != null) {
                listener.onAdShow(this, INTERACTION_TYPE_BROWSER);
            }
            if (slideIntervalMs > 0) {
                postDelayed(slide, slideIntervalMs);
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            TTAdSdk.post(this::shown);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            removeCallbacks(slide);
        }
    }
}
