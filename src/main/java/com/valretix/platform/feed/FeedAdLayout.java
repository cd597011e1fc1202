/*
 * Frame layout that stacks a cover image under an optional network ad view. The image view is
 * added first in the constructor, so anything passed to updateAdView draws above it.
 * setHolderImageUrl downloads the cover on a new background thread, then applies it on the main
 * thread only if that URL is still the current one.
 */
package com.valretix.platform.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valretix.core.helper.MainThreadScheduler;

import java.io.InputStream;
import java.net.URL;

/**
 * 信息流广告的素材视图：底下是封面图（holder），渠道有自己的广告视图（如视频）时盖在上面
 */
public class FeedAdLayout extends FrameLayout {
    private final ImageView mHolderView;
    private View mAdView;
    private String mHolderImageUrl = "";

    public FeedAdLayout(Context context) {
        super(context);
        mHolderView = new ImageView(context);
        mHolderView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mHolderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the cover image off the main thread; "" clears it. An image that can't be loaded
     * leaves the cover empty.
     */
    public void setHolderImageUrl(final String url) {
        // TextUtils.equals also treats two nulls as equal, so repeating the current URL neither
        // clears nor re-downloads the image.
        if (TextUtils.equals(url, mHolderImageUrl)) {
            return;
        }
        mHolderImageUrl = url;
        // Cleared at once so the old picture never shows while the new one loads.
        mHolderView.setImageBitmap(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception ignored) {
                }
                final Bitmap image = bitmap;
                MainThreadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A slower download for an earlier URL is dropped here, so a late result
                        // can't overwrite the image of a URL set after it.
                        if (image != null && url.equals(mHolderImageUrl)) {
                            mHolderView.setImageBitmap(image);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Puts the network's ad view over the cover, in place of the one before.
     */
    public void updateAdView(View adView) {
        if (mAdView != null) {
            removeView(mAdView);
        }
        mAdView = adView;
        addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
