// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One template ad: a plain card with its title and a close button. render() draws it
 * (onRenderSuccess); once drawn and on screen it is exposed (onADExposure, once); a tap on the card
 * is onADClicked, on the button onADClosed. Callbacks are posted to the main looper.
 */
public class NativeExpressADView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;
    private final BoundData boundData = new BoundData();
    private final TextView title;
    private boolean rendered;
    private boolean exposed;
    private boolean destroyed;

    NativeExpressADView(Context context, String text, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(46, 125, 50));
        setMinimumHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(text);
        title.setVisibility(INVISIBLE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("Close");
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(v -> handler.post(() -> listener.onADClicked(this)));
        close.setOnClickListener(v -> handler.post(() -> listener.onADClosed(this)));
    }

    /** Draws the card; a destroyed ad fails to render. */
    public void render() {
        handler.post(() -> {
            if (destroyed) {
                listener.onRenderFail(this);
                return;
            }
            rendered = true;
            title.setVisibility(VISIBLE);
            listener.onRenderSuccess(this);
            exposeIfShown();
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public BoundData getBoundData() {
        return boundData;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (rendered && !exposed && isAttachedToWindow()) {
            exposed = true;
            handler.post(() -> listener.onADExposure(this));
        }
    }

    /** What the ad shows; the stand-in's are all a large image (pattern 1). */
    public static class BoundData {
        public int getAdPatternType() {
            return 1;
        }
    }
}
