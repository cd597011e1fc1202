/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Loads and shows splash ads for one unit. A non-empty unit id fills; an empty one fails. A
 * loaded ad can be shown once. Shown, it counts down 5 s (a tick a second) and is dismissed at
 * the end, on a skip, or after a click.
 */
public class MTGSplashHandler {
    public static final int REQ_TYPE_PRELOAD = 1;
    public static final int DISMISS_SKIP = 1;
    public static final int DISMISS_COUNTDOWN_END = 2;
    public static final int DISMISS_CLICK = 3;
    private static final long SHOW_MS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private final String unitId;
    private volatile MTGSplashLoadListener loadListener;
    private volatile MTGSplashShowListener showListener;
    private volatile boolean ready;
    private boolean dismissed;

    public MTGSplashHandler(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setSplashLoadListener(MTGSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MTGSplashShowListener listener) {
        showListener = listener;
    }

    /** Requests an ad: later onLoadSuccessed, or onLoadFailed for an empty unit id. */
    public void preLoad() {
        handler.post(() -> {
            MTGSplashLoadListener l = loadListener;
            if (TextUtils.isEmpty(unitId)) {
                if (l != null) {
                    l.onLoadFailed("unit id is empty", REQ_TYPE_PRELOAD);
                }
                return;
            }
            ready = true;
            if (l != null) {
                l.onLoadSuccessed(REQ_TYPE_PRELOAD);
            }
        });
    }

    /** True when an ad is loaded and not yet shown. */
    public boolean isReady() {
        return ready;
    }

    /** Draws the ready ad into the container: onShowSuccessed, onAdTick each second, onDismiss. */
    public void show(ViewGroup container) {
        if (!ready || container == null) {
            handler.post(() -> {
                if (showListener != null) {
                    showListener.onShowFailed("no ad is ready to show");
                }
            });
            return;
        }
        ready = false;
        final FrameLayout root = new FrameLayout(container.getContext());
        root.setBackgroundColor(Color.rgb(0x43, 0xA0, 0x47));
        TextView label = new TextView(container.getContext());
        label.setText("Mintegral splash ad");
        label.setTextColor(Color.WHITE);
        root.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView skip = new TextView(container.getContext());
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        root.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.setOnClickListener(v -> {
            if (showListener != null) {
                showListener.onAdClicked();
            }
            dismiss(root, DISMISS_CLICK);
        });
        skip.setOnClickListener(v -> dismiss(root, DISMISS_SKIP));
        container.addView(root, new ViewGroup.LayoutParams(-1, -1));
        handler.post(() -> {
            if (showListener != null) {
                showListener.onShowSuccessed();
            }
        });
        for (long left = SHOW_MS; left > 0; left -= 1000) {
            final long ms = left;
            handler.postDelayed(() -> {
                if (!dismissed && showListener != null) {
                    showListener.onAdTick(ms);
                }
            }, SHOW_MS - left);
        }
        handler.postDelayed(() -> dismiss(root, DISMISS_COUNTDOWN_END), SHOW_MS);
    }

    private void dismiss(View root, int type) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        if (showListener != null) {
            showListener.onDismiss(type);
        }
    }
}
