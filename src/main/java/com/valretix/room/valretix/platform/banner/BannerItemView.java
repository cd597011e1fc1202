/*
 * Shows one banner ad as a stretched image with a corner ad mark and an optional close button.
 * render takes an AdData, picks the first image URL from its ad info and starts an ImageLoadTask.
 * Only the task started by the latest render may apply its bitmap, set readyToShow and report
 * success; each invalid-data path and each failed load of the current task reports onRenderFailed
 * instead. The height is forced to 5/32 of the width. The logo and close images come from app
 * assets and are cached once decoded, and a text label replaces the logo when its asset is
 * unavailable.
 */
package com.valretix.room.valretix.platform.banner;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretix.adx.comm.pi.OnRenderListener;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.common.download.ImageLoadTask;

import java.io.InputStream;
import java.util.List;

/**
 * @description 单一广告展示的view
 */

class BannerItemView extends RelativeLayout {

    private ImageView mCoreImageView;

    private AdData adData;

    private AdData.AdInfo adInfo;

    private LoadTasks mLoadTask;

    private Drawable mAdLogoDrawable = null;

    private Drawable mCloseDrawable = null;

    /**
     * Becomes true only when the current load task delivers a non-null bitmap; each render first
     * resets it to false.
     */
    private volatile boolean readyToShow = false;

    /**
     * Read only when the close view is built; it is still false during construction, so the first
     * close button starts hidden until setShowCloseButton is called.
     */
    private boolean showCloseButton = false;

    private OnClickListener mCloseListener;

    private ImageView mCloseImageView;

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        // Rebuilding is needed because the close view's visibility is applied only when that view
        // is created.
        refreshCloseButton();
    }

    public void setCloseListener(OnClickListener closeListener) {
        this.mCloseListener = closeListener;
    }

    public BannerItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mCoreImageView = new ImageView(context);
        mCoreImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY with MATCH_PARENT stretches the bitmap to fill the view's 32:5 box without
        // keeping the image's own aspect ratio.
        LayoutParams imageParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mCoreImageView, imageParams);

        Drawable adLogo = getAdLogoDrawable();
        if (null != adLogo) {
            ImageView adLogoImageView = new ImageView(context);
            adLogoImageView.setImageDrawable(adLogo);
            // The logo is 20x10 dp in the bottom-right corner, inset 4 dp from the right and
            // bottom edges.
            LayoutParams logoParams = new LayoutParams(dp2px(20), dp2px(10));
            logoParams.rightMargin = dp2px(4);
            logoParams.bottomMargin = dp2px(4);
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(adLogoImageView, logoParams);
        } else {
            // Fallback mark for when the logo asset cannot be opened or decoded; it is slightly
            // larger at 24x12 dp and sits in the same corner.
            TextView adLogoTextView = new TextView(context);
            adLogoTextView.setTextColor(Color.parseColor("#333333"));
            adLogoTextView.setTextSize(10);
            adLogoTextView.setText("广告");
            LayoutParams logoParams = new LayoutParams(dp2px(24), dp2px(12));
            logoParams.rightMargin = dp2px(4);
            logoParams.bottomMargin = dp2px(4);
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addView(adLogoTextView, logoParams);
        }
        // Added last, so the close button is drawn above the image and the ad mark.
        refreshCloseButton();
    }

    /**
     * Each call replaces the close ImageView with a new one, but only when the close asset decodes.
     * Its visibility is fixed from showCloseButton at the time of the call.
     */
    public void refreshCloseButton() {
        Drawable close = getCloseDrawable();
        if (null != close) {
            removeView(mCloseImageView);
            mCloseImageView = new ImageView(getContext());
            mCloseImageView.setImageDrawable(close);
            mCloseImageView.setVisibility(showCloseButton ? VISIBLE : GONE);
            // The close button is 20x20 dp, inset 4 dp from the right edge and centred vertically.
            LayoutParams closeParams = new LayoutParams(dp2px(20), dp2px(20));
            closeParams.rightMargin = dp2px(4);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(mCloseImageView, closeParams);
            // The click reads mCloseListener when it happens, so a listener set after the button
            // was built still receives the click.
            mCloseImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCloseListener) {
                        mCloseListener.onClick(v);
                    }
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public AdData getAdData() {
        return adData;
    }

    public boolean isReadyToShow() {
        return readyToShow;
    }

    public void render(final AdData adData, OnRenderListener renderListener) {
        LogUtil.i("Render banner view : " + adData);
        this.adData = adData;
        // State is reset before the data is validated, so a failed render never leaves a previous
        // ad marked ready.
        readyToShow = false;
        // Dropping the old task makes its onReceived fail the identity check, so a slow earlier
        // image cannot overwrite this one.
        mLoadTask = null;
        // The grey placeholder stays until the new bitmap arrives, and it remains on any failure.
        mCoreImageView.setImageDrawable(new ColorDrawable(Color.parseColor("#DDDDDD")));
        if (null != adData) {
            adInfo = adData.findAdData();
            if (null != adInfo) {
                AdData.ExtraInfo extraInfo = adInfo.getExtraInfo();
                if (null != extraInfo) {
                    List<String> imgList = extraInfo.getImgUrls();
                    if (null != imgList && imgList.size() > 0) {
                        try {
                            // Only the first URL is loaded; any further image URLs are ignored.
                            mLoadTask = new LoadTasks(imgList.get(0), renderListener);
                            mLoadTask.execute();
                            return;
                        } catch (Throwable e) {
                            LogUtil.d("Unknown error: " + e.getMessage());
                            if (null != renderListener) {
                                renderListener.onRenderFailed();
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached when adData, its ad info, its extra info or the image list is null, or when the
        // image list is empty.
        LogUtil.d("Unknown error: #render is called, but ad data is invalided.");
        if (null != renderListener) {
            renderListener.onRenderFailed();
        }
    }

    private class LoadTasks extends ImageLoadTask {

        private OnRenderListener renderListener;

        LoadTasks(String imageUrl, OnRenderListener listener) {
            super(imageUrl);
            renderListener = listener;
        }

        @Override
        public void onReceived(Bitmap result) {
            // The load of an earlier render is dropped.
            if (this != mLoadTask) {
                return;
            }
            if (result != null) {
                readyToShow = true;
                mCoreImageView.setImageBitmap(result);
                if (null != renderListener) {
                    renderListener.onRenderSuccess();
                }
            } else {
                if (null != renderListener) {
                    renderListener.onRenderFailed();
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width * 5 / 32 in integer arithmetic and ignores the parent's height spec;
        // e.g. width 640 gives 100 and width 1080 gives 168.
        int height = width * 5 / 32;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private int dp2px(float dpValue) {
        float px;
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 7 dp at density 1.5 is
        // 10.5 and becomes 11.
        px = dpValue * scale + 0.5f;
        return (int) px;
    }

    private Drawable getAdLogoDrawable() {
        // Only a successful decode is cached, so a missing or undecodable asset is tried again on
        // each call.
        if (null == mAdLogoDrawable) {
            AssetManager assets = getContext().getAssets();
            try {
                InputStream inputStream = assets.open("adx_ad_logo.png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (null != bitmap) {
                    mAdLogoDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                }
                inputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mAdLogoDrawable;
    }

    private Drawable getCloseDrawable() {
        // The same caching rule applies; refreshCloseButton calls this on every rebuild, but a
        // decoded asset is read only once per view.
        if (null == mCloseDrawable) {
            AssetManager assets = getContext().getAssets();
            try {
                InputStream inputStream = assets.open("adx_close.png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (null != bitmap) {
                    mCloseDrawable = new BitmapDrawable(getContext().getResources(), bitmap);
                }
                inputStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mCloseDrawable;
    }
}
