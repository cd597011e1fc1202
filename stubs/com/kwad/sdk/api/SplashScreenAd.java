/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The splash ad that {@link KsLoadManager#loadSplashScreenAd} fills: a plain placeholder view. */
class SplashScreenAd implements KsSplashScreenAd {
    private static final long SHOW_MS = 5000L;
    private static final int ERROR_AD_ALREADY_SHOWN = 40002;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean viewMade;
    private boolean ended;

    @Override
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        if (viewMade) {
            handler.post(() -> listener.onAdShowError(ERROR_AD_ALREADY_SHOWN, "ad already shown"));
            return new View(context);
        }
        viewMade = true;
        // This stub always draws the same placeholder, a coloured frame with a fixed label and a
        // Skip text, whereas the Kuaishou SDK's splash view shows the creative of the ad it
        // loaded.
        final FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.rgb(0xFF, 0x57, 0x22));
        TextView label = new TextView(context);
        label.setText("Kuaishou splash ad");
        label.setTextColor(Color.WHITE);
        root.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        root.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.setOnClickListener(v -> {
            listener.onAdClicked();
            end(root, listener::onAdShowEnd);
        });
        skip.setOnClickListener(v -> end(root, listener::onSkippedAd));
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                root.removeOnAttachStateChangeListener(this);
                handler.post(listener::onAdShowStart);
                handler.postDelayed(() -> end(root, listener::onAdShowEnd), SHOW_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    private void end(View root, Runnable callback) {
        if (ended) {
            return;
        }
        ended = true;
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        callback.run();
    }
}
