/*
 * Stacks a right-aligned toggle button above the given info view in a vertical LinearLayout, and
 * returns that layout as the floating content. The info view starts hidden, and each click flips
 * it between VISIBLE and GONE.
 */
package com.valretix.checker.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 悬浮按钮：点击打开或关闭下方的信息界面
 */
public class FloatButtonView implements IFloatView {
    private final LinearLayout mLayout;

    public FloatButtonView(Context context, final FloatValretixInfoView infoView) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        Button button = new Button(context);
        button.setText("验包");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        mLayout.addView(button, params);
        // GONE rather than INVISIBLE, so the hidden panel takes no space and only the button
        // shows.
        infoView.setVisibility(View.GONE);
        // addView throws if infoView already has a parent, so an info view can go into only one
        // FloatButtonView.
        mLayout.addView(infoView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, including INVISIBLE set elsewhere, becomes
                // VISIBLE.
                infoView.setVisibility(infoView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public View getView() {
        return mLayout;
    }
}
