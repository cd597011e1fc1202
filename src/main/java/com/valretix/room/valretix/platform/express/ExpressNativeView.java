/*
 * Builds a feed-style ad card in code: an icon at top left with a one-line title and a description
 * beside it, a wide 16:9 image below, an ad mark over that image's lower left corner, and a close
 * button at top right. The caller gets the view, may set a close listener, then calls render.
 * render checks the ad data, fills the two texts and starts two image downloads; their callbacks
 * share four flags under a lock on this view. onMeasure and onSizeChanged both derive the big
 * image's height from the current width, and the card's total height follows from it.
 */
package com.valretix.room.valretix.platform.express;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretix.adx.comm.pi.OnRenderListener;
import com.valretix.commom.utils.LogUtil;
import com.valretix.common.download.ImageLoadTask;
import com.valretix.room.valretix.platform.natived.data.NativeAdData;

import java.io.InputStream;

public class ExpressNativeView extends RelativeLayout {

    private static final String TAG = "ValretixAds_ExpressNativeView";

    /**
     * Each child gets its own id so the RelativeLayout rules below can place children relative to
     * one another.
     */
    private static final int ID_ICON_IMAGE_VIEW = 6227457;
    private static final int ID_TITLE_TEXT_VIEW = 6227458;
    private static final int ID_DESC_TEXT_VIEW = 6227459;
    private static final int ID_CORE_IMAGE_VIEW = 6227460;
    private static final int ID_AD_LOGO_IMAGE_VIEW = 6227461;
    private static final int ID_AD_CLOSE_BUTTON = 6227462;

    /**
     * Gap in dp that is counted into the measured height under the icon row; onMeasure converts it
     * with dp2px.
     */
    private final int MARGIN_IMAGE = 8;

    /**
     * Pixel size of the big image, recomputed from the view width in onMeasure and onSizeChanged.
     * Both are 0 until then, so initView adds the big image with height 0.
     */
    private int mCoreImageWidth;
    private int mCoreImageHeight;

    /**
     * Icon edge length in dp, used for the square icon and as the height of the icon row in
     * onMeasure.
     */
    private int mIconImageWidth = 58;

    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private ImageView mCoreImageView;

    private OnClickListener mCloseListener;

    /**
     * Outcome flags of the two image downloads. render resets all four, and each download callback
     * reads the other image's flags under the lock on this view to decide whether it is the last
     * to finish.
     */
    private volatile boolean isIconImageFailed = false;
    private volatile boolean isCoreImageFailed = false;

    private volatile boolean isIconImageLoaded = false;
    private volatile boolean isCoreImageLoaded = false;

    public ExpressNativeView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // 2dp padding on every side; onMeasure and onSizeChanged double the left or top padding to
        // cover both opposite sides.
        int padding = dp2px(2);
        setPadding(padding, padding, padding, padding);

        /*
         ***********  icon_image 参数设置 ***********
         */
        mIconImageView = new ImageView(context);
        mIconImageView.setId(ID_ICON_IMAGE_VIEW);
        mIconImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        LayoutParams layoutIconParams = new LayoutParams(
                dp2px(mIconImageWidth), dp2px(mIconImageWidth));

        layoutIconParams.addRule(ALIGN_PARENT_LEFT);
        layoutIconParams.addRule(ALIGN_PARENT_TOP);

        // The right margin spaces both texts from the icon, because the title sits RIGHT_OF the
        // icon and the description is aligned with the title.
        layoutIconParams.rightMargin = dp2px(12);
        layoutIconParams.bottomMargin = dp2px(8);

        addView(mIconImageView, layoutIconParams);


        /*
         ***********  title text 参数设置 ***********
         */
        mTitleTextView = new TextView(context);
        mTitleTextView.setId(ID_TITLE_TEXT_VIEW);
        mTitleTextView.setTextColor(Color.parseColor("#333333"));
        mTitleTextView.setTextSize(18);//sp
        mTitleTextView.setLines(1);
        mTitleTextView.setMaxLines(1);
        // One line, at most 8 ems wide.
        mTitleTextView.setMaxEms(8);

        LayoutParams layoutTitleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top-aligned with the icon and placed to its right. The description is aligned with the
        // icon's bottom, so the two texts share the icon row's height.
        layoutTitleParams.addRule(ALIGN_TOP, ID_ICON_IMAGE_VIEW);
        layoutTitleParams.addRule(RIGHT_OF, ID_ICON_IMAGE_VIEW);

        layoutTitleParams.topMargin = dp2px(2);

        addView(mTitleTextView, layoutTitleParams);

        /*
         ***********  desc text 参数设置 ***********
         */
        mDescTextView = new TextView(context);
        mDescTextView.setId(ID_DESC_TEXT_VIEW);
        mDescTextView.setTextColor(Color.parseColor("#666666"));
        mDescTextView.setTextSize(15);//sp
        mDescTextView.setMaxLines(2);

        LayoutParams layoutDescParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutDescParams.addRule(ALIGN_LEFT, ID_TITLE_TEXT_VIEW);
        layoutDescParams.addRule(ALIGN_BOTTOM, ID_ICON_IMAGE_VIEW);

        layoutDescParams.bottomMargin = dp2px(2);

        addView(mDescTextView, layoutDescParams);

        /*
         ***********  core_image 参数设置 ***********
         */
        mCoreImageView = new ImageView(context);
        mCoreImageView.setId(ID_CORE_IMAGE_VIEW);
        // mCoreImageHeight is still 0 here, so both the minimum height and the layout height start
        // at 0; onSizeChanged later writes the real height into these layout params.
        mCoreImageView.setMinimumHeight(mCoreImageHeight);
        mCoreImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LayoutParams layoutCoreImageParams = new LayoutParams(LayoutParams.MATCH_PARENT, mCoreImageHeight);
        layoutCoreImageParams.addRule(ALIGN_LEFT, ID_ICON_IMAGE_VIEW);
        // Placed under the icon row and starting at the icon's left edge, so with MATCH_PARENT it
        // spans the width inside the padding.
        layoutCoreImageParams.addRule(BELOW, ID_ICON_IMAGE_VIEW);

        addView(mCoreImageView, layoutCoreImageParams);

        /*
         ***********  广告标记 参数设置 ***********
         */
        ImageView adLogoImageView = new ImageView(context);
        adLogoImageView.setId(ID_AD_LOGO_IMAGE_VIEW);
        adLogoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The ad mark is read from the app's assets; if that fails, getResource returns null and
        // the image stays empty.
        adLogoImageView.setImageDrawable(getResource("adx_ad_logo.png"));

        LayoutParams layoutAdLogoParams = new LayoutParams(dp2px(20), dp2px(10));
        // Anchored to the bottom-left corner of the big image, inset 8dp, so it moves with that
        // image when its height changes.
        layoutAdLogoParams.addRule(ALIGN_LEFT, ID_CORE_IMAGE_VIEW);
        layoutAdLogoParams.addRule(ALIGN_BOTTOM, ID_CORE_IMAGE_VIEW);

        layoutAdLogoParams.leftMargin = dp2px(8);
        layoutAdLogoParams.bottomMargin = dp2px(8);

        addView(adLogoImageView,layoutAdLogoParams);

        /*
         ***********  关闭按钮 参数设置 ***********
         */
        ImageView adCloseButton = new ImageView(context);
        adCloseButton.setId(ID_AD_CLOSE_BUTTON);
        adCloseButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adCloseButton.setImageDrawable(getResource("adx_close.png"));

        LayoutParams layoutCloseBtnParams = new LayoutParams(dp2px(20), dp2px(20));
        layoutCloseBtnParams.addRule(ALIGN_PARENT_TOP);
        layoutCloseBtnParams.addRule(ALIGN_PARENT_RIGHT);

        layoutCloseBtnParams.rightMargin = dp2px(4);
        layoutCloseBtnParams.topMargin = dp2px(4);

        addView(adCloseButton,layoutCloseBtnParams);

        // Reads mCloseListener at click time, so setOnCloseListener may be called before or after
        // the view is built; with no listener a click does nothing.
        adCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCloseListener) {
                    mCloseListener.onClick(v);
                }
            }
        });

    }

    public void setOnCloseListener(OnClickListener listener) {
        this.mCloseListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the width is taken from the parent; the parent's height spec is ignored and
        // replaced by a computed exact height.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        LogUtil.d("ExpressNativeView width : " + width);

        // Example at density 3 and width 1080: padding is 6px, so the image width is 1080 - 12 =
        // 1068 and its height is 1068 * 9 / 16 = 600 after integer division.
        mCoreImageWidth = width - getPaddingLeft() * 2;
        mCoreImageHeight = mCoreImageWidth * 9 / 16;


        // Continuing the example: 174 (58dp icon) + 600 + 24 (8dp icon bottom margin) + 12 =
        // 810px. getPaddingTop() * 2 stands for top and bottom padding because all four paddings
        // are equal.
        int height = dp2px(mIconImageWidth) + mCoreImageHeight + dp2px(MARGIN_IMAGE) + getPaddingTop() * 2;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 58dp at density
     * 2.0 gives 58 * 2 + 0.5 = 116.5, which becomes 116.
     */
    private int dp2px(float dpValue) {

        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);

    }

    /**
     * Decodes a file from the app's assets into a drawable. It returns null when the asset can't
     * be opened or isn't a decodable image, and prints the exception instead of throwing.
     */
    private Drawable getResource(String sourceName) {

        Drawable drawable = null;

        AssetManager assetManager = getContext().getAssets();
        try {
            InputStream inputStream = assetManager.open(sourceName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (null != bitmap) {
                drawable = new BitmapDrawable(getContext().getResources(), bitmap);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * 渲染广告,开始加载图片,并等待展示回调
     *
     * @param nativeAdData
     * @param listener
     */
    public void render(NativeAdData nativeAdData, OnRenderListener listener) {

        // Clears the results of any earlier render, so a second render on the same view starts
        // with no image loaded and none failed.
        isIconImageFailed = false;
        isCoreImageFailed = false;

        isIconImageLoaded = false;
        isCoreImageLoaded = false;

        // All four fields must be non-empty. Otherwise onRenderFailed is called at once on the
        // calling thread, no download starts and the texts stay unchanged.
        if (null == nativeAdData
                || TextUtils.isEmpty(nativeAdData.getTitle())
                || TextUtils.isEmpty(nativeAdData.getDescription())
                || TextUtils.isEmpty(nativeAdData.getIconUrl())
                || TextUtils.isEmpty(nativeAdData.getImageUrl())) {
            LogUtil.w(TAG, "Native ad render failed, ad data is invalided.");
            if (null != listener) {
                listener.onRenderFailed();
            }
            return;
        }
        // Texts are set before the downloads start, so they show while the images load.
        mTitleTextView.setText(nativeAdData.getTitle());
        mDescTextView.setText(nativeAdData.getDescription());

        // Icon and core image load concurrently. Whichever succeeds second fires onRenderSuccess,
        // and onRenderFailed fires once both have finished and either has failed.
        new ImageLoadTask(nativeAdData.getIconUrl()) {
            @Override
            public void onReceived(Bitmap aBitmap) {
                // Locking on the view makes the flag update and the check of the other image's
                // flags one step. Of two callbacks arriving together, only the second sees both
                // outcomes and reports.
                synchronized (ExpressNativeView.this) {
                    if (aBitmap != null) {
                        isIconImageLoaded = true;
                        mIconImageView.setImageBitmap(aBitmap);
                        // Icon loaded: if the core image already loaded, the render is complete.
                        // If the core image already failed, the icon success still ends in
                        // onRenderFailed. If it hasn't finished yet, nothing is reported.
                        if (isCoreImageLoaded && null != listener) {
                            listener.onRenderSuccess();
                        } else if (isCoreImageFailed && null != listener) {
                            listener.onRenderFailed();
                        }
                    } else {
                        LogUtil.w(TAG, "Icon image view show network image failed.");
                        isIconImageFailed = true;

                        // Reports only when the core image has also finished, loaded or failed; if
                        // it is still loading, its own callback reports later.
                        if (isIconImageFailed && (isCoreImageFailed || isCoreImageLoaded) && null != listener) {
                            listener.onRenderFailed();
                        }
                    }
                }
            }
        }.execute();

        new ImageLoadTask(nativeAdData.getImageUrl()) {
            @Override
            public void onReceived(Bitmap aBitmap) {
                synchronized (ExpressNativeView.this) {
                    // Mirror of the icon callback with the roles swapped. For example, if the icon
                    // failed first and the core image then loads, this branch reports
                    // onRenderFailed.
                    if (aBitmap != null) {
                        isCoreImageLoaded = true;
                        mCoreImageView.setImageBitmap(aBitmap);
                        if (isIconImageLoaded && null != listener) {
                            listener.onRenderSuccess();
                        } else if (isIconImageFailed && null != listener) {
                            listener.onRenderFailed();
                        }
                    } else {
                        LogUtil.w(TAG, "Core image view show network image failed.");
                        isCoreImageFailed = true;

                        // Reports only when the icon has also finished, loaded or failed;
                        // otherwise the icon callback reports later.
                        if ((isIconImageFailed || isIconImageLoaded) && isCoreImageFailed && null != listener) {
                            listener.onRenderFailed();
                        }
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs after layout assigns a new size. The big image's height is recomputed from the new
        // width and written into its layout params, and requestLayout makes the parent measure
        // again with it.
        super.onSizeChanged(w, h, oldw, oldh);
        // 改变核心图片的尺寸
        mCoreImageWidth = w - getPaddingLeft() * 2;
        mCoreImageHeight = mCoreImageWidth * 9 / 16;
        LayoutParams layoutCoreImageParams = (LayoutParams) mCoreImageView.getLayoutParams();
        layoutCoreImageParams.height = mCoreImageHeight;
        mCoreImageView.setLayoutParams(layoutCoreImageParams);
        LogUtil.d("ExpressNativeView width changed: " + w);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }
}
