/*
 * Draws a bitmap into the drawable's bounds as a rounded rectangle by painting through a
 * BitmapShader. The shader's local matrix is rebuilt on every draw so the bitmap stretches to the
 * current bounds. Radius, alpha and color filter feed the next draw, and each of their three
 * setters invalidates to trigger it. A null bitmap leaves the paint without a shader, and draw and
 * the intrinsic sizes check for that first.
 */
package com.valretix.self.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 圆角图片：把位图按圆角矩形绘制
 */
public class RoundedBitmapDrawableProxy extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private float mCornerRadius;

    private RoundedBitmapDrawableProxy(Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            // With no bitmap no shader is set, which is why draw returns before it touches
            // getShader.
            mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    /**
     * A null bitmap gives a drawable that draws nothing.
     */
    public static RoundedBitmapDrawableProxy create(Resources res, Bitmap bitmap) {
        return new RoundedBitmapDrawableProxy(bitmap);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        // invalidateSelf asks the drawable's callback, such as the ImageView from setImageTo, to
        // redraw with the new radius.
        invalidateSelf();
    }

    public void setImageTo(ImageView imageView) {
        imageView.setImageDrawable(this);
    }

    /**
     * The bitmap is stretched over the bounds, its corners cut at the radius.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        // mRect and mMatrix are fields reused on each draw, so a draw allocates neither.
        mRect.set(getBounds());
        // A 100x50 bitmap in 200x200 bounds at (10, 20) gets a scale of 2 by 4. The translate
        // comes after the scale, so it stays unscaled and moves the bitmap's origin to (10, 20),
        // under the rounded rectangle.
        mMatrix.setScale(mRect.width() / mBitmap.getWidth(), mRect.height() / mBitmap.getHeight());
        mMatrix.postTranslate(mRect.left, mRect.top);
        // mBitmap is non-null here, so the constructor set a shader and getShader returns it.
        mPaint.getShader().setLocalMatrix(mMatrix);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 is Drawable's value for having no intrinsic size.
        return mBitmap == null ? -1 : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? -1 : mBitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the cut corners leave transparent pixels, whatever the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }
}
