/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner view for one unit. A non-empty unit id fills, an empty one fails. The placeholder ad is a
 * coloured strip: on screen it logs an impression, a tap is a click, and its close button (when
 * allowed) removes it. With a refresh time it loads a new ad each period while on screen. Every
 * callback is posted to the main looper.
 */
public class MTGBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView label;
    private final TextView close;
    private String unitId;
    private BannerAdListener listener;
    private boolean loaded;
    private int ads;
    private int refreshSeconds;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            load();
            handler.post(MTGBannerView.this::impression);
        }
    };

    public MTGBannerView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.rgb(0x2E, 0x8B, 0x57));
        label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setVisibility(GONE);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setOnClickListener(v -> listener.onClick());
        close.setOnClickListener(v -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            listener.onCloseBanner();
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        close.setVisibility(allow ? VISIBLE : GONE);
    }

    /** Seconds between ads while on screen; 0 keeps the ad. */
    public void setRefreshTime(int seconds) {
        refreshSeconds = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** Requests an ad: onLoadSuccessed, or onLoadFailed for an empty unit id. */
    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onLoadFailed("unit id is empty");
                return;
            }
            loaded = true;
            ads++;
            label.setText("Mintegral banner ad " + ads);
            listener.onLoadSuccessed();
        });
    }

    public void release() {
        handler.removeCallbacks(refresh);
        loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(MTGBannerView.this::impression);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(refresh);
    }

    private void impression() {
        if (loaded && isAttachedToWindow()) {
            listener.onLogImpression();
            handler.removeCallbacks(refresh);
            if (refreshSeconds > 0) {
                handler.postDelayed(refresh, refreshSeconds * 1000L);
            }
        }
    }
}
