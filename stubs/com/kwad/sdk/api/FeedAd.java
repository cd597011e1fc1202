/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The stand-in's feed ad: a plain card with its title and a dislike button. It is shown (onAdShow,
 * once) when it first reaches the screen; callbacks are posted to the main looper.
 */
final class FeedAd implements KsFeedAd {
    private final String title;
    private volatile AdInteractionListener listener;
    private boolean shown;

    FeedAd(String title) {
        this.title = title;
    }

    @Override
    public void setVideoSoundEnable(boolean enable) {
    }

    @Override
    public View getFeedView(Context context) {
        FrameLayout card = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    callBack(l -> l.onAdShow());
                }
            }
        };
        card.setBackgroundColor(Color.rgb(230, 81, 0));
        card.setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(title);
        card.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button dislike = new Button(context);
        dislike.setText("Close");
        card.addView(dislike, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        card.setOnClickListener(v -> callBack(l -> l.onAdClicked()));
        dislike.setOnClickListener(v -> callBack(l -> l.onDislikeClicked()));
        return card;
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    private void callBack(final java.util.function.Consumer<AdInteractionListener> call) {
        KsAdSDK.postToMain(() -> {
            AdInteractionListener l = listener;
            if (l != null) {
                call.accept(l);
            }
        });
    }
}
