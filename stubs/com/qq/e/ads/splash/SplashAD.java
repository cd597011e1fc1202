// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Splash ad: fetchAdOnly() loads, showAd(container) draws it into the container. A non-empty
 * position id fills; an empty one gets no ad. Shown, the ad counts down 5 s (a tick a second)
 * and is dismissed at the end, on a skip, or after a click (the viewer leaves for the ad).
 * Every callback is posted to the main looper, in order.
 */
public class SplashAD {
    private static final long SHOW_MS = 5000L;
    private static final long VALID_FOR_MS = 30 * 60 * 1000L;
    private static final int ERR_NO_AD = 5004;
    private static final int ERR_NOT_LOADED = 5010;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;

    private boolean loaded;
    private boolean dismissed;
    private View adView;

    /** skipContainer: the app's own skip button, used instead of the ad's. */
    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipView = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, null, posId, listener, fetchDelay);
    }

    /** Loads without showing: onADLoaded(expiry in wall-clock ms), or onNoAD. */
    public void fetchAdOnly() {
        if (posId == null || posId.isEmpty()) {
            handler.post(() -> listener.onNoAD(new AdError(ERR_NO_AD, "no ad for an empty position id")));
            return;
        }
        handler.post(() -> {
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + VALID_FOR_MS);
        });
    }

    /** Shows the loaded ad: onADPresent, onADExposure, onADTick each second, onADDismissed. */
    public void showAd(ViewGroup container) {
        if (!loaded || container == null) {
            handler.post(() -> listener.onNoAD(new AdError(ERR_NOT_LOADED, "no loaded ad or container")));
            return;
        }
        loaded = false;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        root.setOnClickListener(v -> {
            listener.onADClicked();
            dismiss();
        });
        TextView label = new TextView(context);
        label.setText("GDT splash ad");
        label.setTextColor(Color.WHITE);
        root.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        View skip = skipView;
        if (skip == null) {
            TextView button = new TextView(context);
            button.setText("Skip");
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.DKGRAY);
            root.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            skip = button;
        }
        skip.setOnClickListener(v -> dismiss());
        adView = root;
        container.addView(root, new ViewGroup.LayoutParams(-1, -1));
        handler.post(listener::onADPresent);
        handler.post(listener::onADExposure);
        for (long left = SHOW_MS; left > 0; left -= 1000) {
            final long ms = left;
            handler.postDelayed(() -> {
                if (!dismissed) {
                    listener.onADTick(ms);
                }
            }, SHOW_MS - left);
        }
        handler.postDelayed(this::dismiss, SHOW_MS);
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        listener.onADDismissed();
    }
}
