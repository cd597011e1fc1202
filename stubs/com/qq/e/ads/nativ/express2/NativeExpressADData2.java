// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One template ad: a plain card with its title and a close button. render() draws it
 * (onRenderSuccess); once drawn and on screen it is exposed (onExposed, once); a tap on the card is
 * onClick, on the button onAdClosed. Callbacks are posted to the main looper.
 */
public class NativeExpressADData2 {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout adView;
    private final TextView title;
    private AdEventListener listener;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADData2(Context context, String text) {
        adView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                exposeIfShown();
            }
        };
        adView.setBackgroundColor(Color.rgb(21, 101, 192));
        adView.setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(text);
        title.setVisibility(View.INVISIBLE);
        adView.addView(title, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        adView.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        adView.setOnClickListener(v -> handler.post(() -> listener.onClick()));
        close.setOnClickListener(v -> handler.post(() -> listener.onAdClosed()));
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaEventListener mediaListener) {
    }

    /** Draws the card; a destroyed ad fails to render. */
    public void render() {
        handler.post(() -> {
            if (destroyed) {
                listener.onRenderFail();
                return;
            }
            rendered = true;
            title.setVisibility(View.VISIBLE);
            listener.onRenderSuccess();
            exposeIfShown();
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        destroyed = true;
    }

    private void exposeIfShown() {
        if (rendered && !exposed && adView.isAttachedToWindow()) {
            exposed = true;
            handler.post(() -> listener.onExposed());
        }
    }
}
