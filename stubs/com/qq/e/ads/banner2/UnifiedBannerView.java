// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

/**
 * Banner view. A non-empty position id fills, an empty one gets no ad. The placeholder ad is a
 * coloured strip with a close button: on screen it is exposed, a tap is a click, the close button
 * removes it. With a refresh time it receives and exposes a new ad each period while on screen.
 * Every callback is posted to the main looper.
 */
public class UnifiedBannerView extends FrameLayout {
    private static final int ERR_NO_AD = 5004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final TextView label;
    private boolean loaded;
    private int ads;
    private int refreshSeconds;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            ads++;
            label.setText("GDT banner ad " + ads);
            listener.onADReceive();
            listener.onADExposure();
            schedule();
        }
    };

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setOnClickListener(v -> listener.onADClicked());
        close.setOnClickListener(v -> {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            listener.onADClosed();
        });
    }

    public void setDownConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    /** Requests an ad: onADReceive, or onNoAD for an empty position id. */
    public void loadAD() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(ERR_NO_AD, "no ad for an empty position id"));
                return;
            }
            loaded = true;
            ads++;
            label.setText("GDT banner ad " + ads);
            listener.onADReceive();
        });
    }

    /** Seconds between ads while on screen; 0 keeps the ad. */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void destroy() {
        handler.removeCallbacks(refresh);
        loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            handler.post(listener::onADExposure);
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(refresh);
    }

    private void schedule() {
        handler.removeCallbacks(refresh);
        if (refreshSeconds > 0 && loaded && isAttachedToWindow()) {
            handler.postDelayed(refresh, refreshSeconds * 1000L);
        }
    }
}
