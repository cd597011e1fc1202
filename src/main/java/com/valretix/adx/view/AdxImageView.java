/*
 * An ImageView that draws a rounded colored stroke over its image. Padding equal to the border
 * width insets the image so the stroke frames it instead of covering it.
 */
package com.valretix.adx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 带圆角彩色边框的广告图片
 */
public class AdxImageView extends ImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mCornerRadius;

    /**
     * @param borderColor "#RRGGBB"
     */
    public AdxImageView(Context context, String borderColor, int borderWidth, float cornerRadius) {
        super(context);
        mCornerRadius = cornerRadius;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // parseColor throws IllegalArgumentException for a string it can't read, so a bad color
        // fails at construction.
        mBorderPaint.setColor(Color.parseColor(borderColor));
        mBorderPaint.setStrokeWidth(borderWidth);
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the border lands on top of it.
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half the width keeps all of it inside
        // the view; e.g. width 4 on a 100×50 view gives the rect 2,2 to 98,48.
        float half = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
    }
}
