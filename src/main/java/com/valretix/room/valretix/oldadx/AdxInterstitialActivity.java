/*
 * Shows a full-screen interstitial ad built from the first entry of the interstitial ad config and
 * an image already cached on disk. onCreate locks the current orientation, validates the config
 * and block id, and loads the cached image; any failure finishes the activity and reports it
 * through onAdFailed. initView then builds the core image in one of three border styles, plus a
 * delayed-visibility close button and an ad badge. onResume reports the impression, clicks go
 * through onClick, and every exit reports to the interstitial SDK singleton with the same ad info
 * and block id.
 */
package com.valretix.room.valretix.oldadx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.network.AdxReportHelper;
import com.valretix.adx.config.ADXConfigManager;
import com.valretix.adx.utils.JumpHelper;
import com.valretix.adx.utils.JumpListener;
import com.valretix.adx.view.AdxImageView;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.BitmapUtil;
import com.valretix.commom.utils.DensityUtil;
import com.valretix.commom.utils.FileUtil;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ResourceUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.self.resource.RoundedBitmapDrawableProxy;

import java.io.File;

/**
 * 插屏窗口宿主
 */
public class AdxInterstitialActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ValretixAds_AdxInterstitialActivity";
    public static final String EXTRA_ADINFO = "extra_adinfo";
    /**
     * Intent extra key for the block id; checkParams rejects a missing or empty value with
     * BLOCKID_ERROR.
     */
    public static final String EXTRA_BLOCK_ID = "extra_block_id";

    /**
     * Block id passed unchanged to every report and SDK callback for this showing.
     */
    private String mBlockId;
    /**
     * Taken from index 0 of the interstitial config list; null until checkParams succeeds.
     */
    private AdData.AdInfo mAdInfo;
    private AdData mAdData;
    /**
     * Captured once in onCreate before initView, because the close button, badge and browser
     * button sizes are derived from them.
     */
    private int mScreenWidth, mScreenHeight;
    private RelativeLayout mBaseRelativeLayout;
    /**
     * Holds whichever core image variant setCoreImageBorder created; onConfigurationChanged
     * resizes it through this field.
     */
    private ImageView mAdxImageView;
    /**
     * Absolute path of the cached ad image, reused by createImageParamsNew to read the image's
     * pixel size.
     */
    private String mFullFileName;
    private String mImgName;
    /**
     * May stay null if the file cannot be decoded; the view builders then fall back to a bundled
     * drawable.
     */
    private Bitmap mCoreImageBtm;//核心视图图片源
    //内置浏览器相关
    private RelativeLayout mInternetExplorerRelativeLayout;//内置浏览器根布局
    private WebView mBrowserWebView;//内置浏览器的web容器
    //上下文相关
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        //竖版 1  横版 0
        setRequestedOrientation(ScreenUtil.isPortrait(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // When checkParams succeeds, mAdInfo and its first image URL are known to be non-null,
        // which checkCoreImage relies on.
        if (checkParams() == true) return;
        if (checkCoreImage() == true) return;
        mScreenWidth = ScreenUtil.getScreenWidth(mContext);
        mScreenHeight = ScreenUtil.getScreenHeight(mContext);
        initView();
    }

    /**
     * Returns true when the ad cannot be shown, after calling onAdFailed; the ad info is validated
     * before the block id, so a run with both missing reports ADINFO_ERROR.
     */
    private boolean checkParams() {
        Intent intent = getIntent();
        mBlockId = intent.getStringExtra(EXTRA_BLOCK_ID);
        // Only the first ad info of the interstitial config is used; any later entries are ignored
        // here.
        mAdData = ADXConfigManager.getInstance().getConfigData(AdData.AD_TYPE_INTERSTITIAL);
        if (null != mAdData) {
            try {
                // A null or empty list throws here and is swallowed, which leaves mAdInfo null so
                // that the check below reports ADINFO_ERROR.
                mAdInfo = mAdData.getAdInfos().get(0); //获取交叉推广 广告数据列表
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Requires extra info with at least one image URL, because checkCoreImage reads element 0
        // of that list without checking it.
        if (mAdInfo == null || mAdInfo.getExtraInfo() == null || mAdInfo.getExtraInfo().getImgUrls() == null || mAdInfo.getExtraInfo().getImgUrls().isEmpty()) {
            onAdFailed(ValretixAdsError.ADINFO_ERROR, "InterstitialActivity AdInfo is null");
            return true;
        }
        if (TextUtils.isEmpty(mBlockId)) {
            onAdFailed(ValretixAdsError.BLOCKID_ERROR, "InterstitialActivity blockId is null");
            return true;
        }
        return false;
    }

    /**
     * Returns true on failure after calling onAdFailed; it derives a local file name from the
     * first image URL and expects the file to exist under the interstitial root path.
     */
    private boolean checkCoreImage() {
        mImgName = IdsUtil.getFileAllNameByUrl(mAdInfo.getExtraInfo().getImgUrls().get(0));
        if (TextUtils.isEmpty(mImgName)) {
            onAdFailed(ValretixAdsError.IMAGE_NAME_ERROR, "imgName is error");
            return true;
        }
        //检查核心视图
        mFullFileName = ValretixAdsConfig.AD_INTERSTITIAL_ROOT_PATH + mImgName;
        // An existing but undecodable file does not fail here: BitmapFactory.decodeFile returns
        // null instead of throwing, so mCoreImageBtm may be null.
        File imgFile = new File(mFullFileName);
        if (!imgFile.exists()) {
            onAdFailed(ValretixAdsError.IMAGE_NAME_ERROR, "interstitial image file not exist.");
            return true;
        }
        try {
            mCoreImageBtm = BitmapFactory.decodeFile(mFullFileName);
        } catch (Exception e) {
            e.printStackTrace();
            onAdFailed(ValretixAdsError.IMAGE_NAME_ERROR, "interstitial image name error");
            return true;
        }
        return false;
    }

    /**
     * Reports the impression and notifies the SDK each time the activity resumes, so returning to
     * it reports again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onShow();
    }

    /**
     * Left empty so the back key does not dismiss the ad; only the close button or a click on the
     * image ends it.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Only called when the activity handles configuration changes itself; it replaces the core
     * image's params with aspect-fitted ones, which also replaces the fixed 0.675 sizing used by
     * the image-border variant.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d(TAG, "onConfigurationChanged imgName-->" + mFullFileName);
        if (null != mAdxImageView) {
            mAdxImageView.setLayoutParams(createImageParamsNew(mFullFileName));
        }
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        //基础根布局设置 - START
        mBaseRelativeLayout = new RelativeLayout(this);
        // The root is a full-screen layout with 60% opaque black (alpha 0x99), so the content
        // behind it stays dimly visible.
        mBaseRelativeLayout.setFocusable(true);
        mBaseRelativeLayout.requestFocus(View.FOCUS_DOWN);
        mBaseRelativeLayout.setBackgroundColor(Color.parseColor("#99000000"));
        // The core image is added first, so the close button and badge added later are drawn above
        // it.
        setContentView(mBaseRelativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //基础根布局设置 - END


        //交叉推广核心视图一般样式设置 - START
        setCoreImageBorder();
        //关闭按钮相关设置 - START
        float elementSelectedRole = 0;//当前环境方向下选中的元素参照值
        // Sizes follow the longer side of the current orientation: the screen height in portrait
        // and the screen width in landscape.
        if (ContextUtil.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            elementSelectedRole = mScreenHeight;
        } else {
            elementSelectedRole = mScreenWidth;
        }
        final ImageView closeButton = new ImageView(mContext);
        closeButton.setId(android.R.id.closeButton);//设置交叉推广关闭按钮id
        closeButton.setOnClickListener(this);
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For a 1280 px reference side the button is 1280 × 0.0390625 = 50 px square; the margin
        // below is 1280 × 0.015625 = 20 px from the top and right edges.
        closeButtonParams.height = (int) (elementSelectedRole * 0.0390625f);//关闭按钮高度处理（50/1280 屏幕尺寸与关闭按钮显示尺寸的比值，下同）
        closeButtonParams.width = (int) (elementSelectedRole * 0.0390625f);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = (int) (elementSelectedRole * 0.015625f);
        closeButtonParams.setMargins(0, margin, margin, 0);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setImageDrawable(ResourceUtil.getDrawableResource(mContext, "adx_close.png"));
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // Delay is honored only when the flag is set and the time is positive; the time is
        // multiplied by 1000 for postDelayed, so 3 hides the button for 3000 ms.
        if (mAdInfo.getExtraInfo().isCloseButtonDelayShow()) { //关闭按钮延后显示
            if (mAdInfo.getExtraInfo().getCloseButtonDelayShowTimes() > 0) {//延后显示时间大于0则做开启任务延后显示操作
                closeButton.setVisibility(View.INVISIBLE);
                // The runnable is posted on the root layout, so it runs on the UI thread once the
                // delay has passed.
                mBaseRelativeLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }, mAdInfo.getExtraInfo().getCloseButtonDelayShowTimes() * 1000);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        mBaseRelativeLayout.addView(closeButton, closeButtonParams);
        //关闭按钮相关设置 - END

        //交叉推广广告标志 - START
        ImageView adLogoView = new ImageView(mContext);
        RelativeLayout.LayoutParams adLogoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge is half as tall as it is wide; with a 1280 px side it is 40 × 80 px in the
        // bottom-left corner, on 60% opaque black.
        adLogoViewParams.height = (int) (elementSelectedRole * 0.03125f);
        adLogoViewParams.width = (int) (elementSelectedRole * 0.0625f);
        adLogoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLogoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adLogoView.setImageDrawable(ResourceUtil.getDrawableResource(mContext, "adx_ad_logo.png"));
        adLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
        adLogoView.setBackgroundColor(Color.BLACK);
        adLogoView.setAlpha(0.6f);
        mBaseRelativeLayout.addView(adLogoView, adLogoViewParams);
        //交叉推广广告标志 - END

        //内置浏览器起始(后置关系) - START
        mInternetExplorerRelativeLayout = new RelativeLayout(this);
        // Built hidden (GONE); the toggle button hides it again, and the other buttons act on its
        // WebView.
        mInternetExplorerRelativeLayout.setVisibility(View.GONE);
        mInternetExplorerRelativeLayout.setFocusable(true);
        mInternetExplorerRelativeLayout.requestFocus(View.FOCUS_DOWN);
        mInternetExplorerRelativeLayout.setBackgroundColor(Color.WHITE);
        // The address field starts out showing the ad's target URL. The framework id edit serves
        // as the anchor that places the WebView below it.
        EditText browserEditText = new EditText(this);
        RelativeLayout.LayoutParams browserEditTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        browserEditTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        browserEditText.setId(android.R.id.edit);
        browserEditText.setLines(1);
        browserEditText.setText(mAdInfo.getBasicInfo().getTargetUrl());
        mInternetExplorerRelativeLayout.addView(browserEditText, browserEditTextParams);
        Button browserCloseButton = new Button(this);
        browserCloseButton.setId(android.R.id.toggle);
        browserCloseButton.setOnClickListener(this);
        browserCloseButton.setText("关闭");
        RelativeLayout.LayoutParams browserCloseButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each of the four bottom buttons takes a quarter of the screen width; they are chained
        // left to right by RIGHT_OF: close, forward, back, refresh.
        browserCloseButtonParams.width = mScreenWidth / 4;
        browserCloseButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        browserCloseButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mInternetExplorerRelativeLayout.addView(browserCloseButton, browserCloseButtonParams);
        Button browserAdvanceBtn = new Button(this);
        browserAdvanceBtn.setId(android.R.id.button1);
        browserAdvanceBtn.setOnClickListener(this);
        browserAdvanceBtn.setText("前进");
        RelativeLayout.LayoutParams browserAdvanceButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        browserAdvanceButtonParams.width = mScreenWidth / 4;
        browserAdvanceButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // RIGHT_OF refers to sibling ids, so changing the framework ids given to these buttons
        // breaks both the chain and the routing in onClick.
        browserAdvanceButtonParams.addRule(RelativeLayout.RIGHT_OF, android.R.id.toggle);
        mInternetExplorerRelativeLayout.addView(browserAdvanceBtn, browserAdvanceButtonParams);
        Button browserRetreatBtn = new Button(this);
        browserRetreatBtn.setId(android.R.id.button2);
        browserRetreatBtn.setOnClickListener(this);
        browserRetreatBtn.setText("后退");
        RelativeLayout.LayoutParams browserRetreatButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        browserRetreatButtonParams.width = mScreenWidth / 4;
        browserRetreatButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        browserRetreatButtonParams.addRule(RelativeLayout.RIGHT_OF, android.R.id.button1);
        mInternetExplorerRelativeLayout.addView(browserRetreatBtn, browserRetreatButtonParams);
        Button browserRefreshBtn = new Button(this);
        browserRefreshBtn.setId(android.R.id.button3);
        browserRefreshBtn.setOnClickListener(this);
        browserRefreshBtn.setText("刷新");
        RelativeLayout.LayoutParams browserRefreshButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        browserRefreshButtonParams.width = mScreenWidth / 4;
        browserRefreshButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        browserRefreshButtonParams.addRule(RelativeLayout.RIGHT_OF, android.R.id.button2);
        mInternetExplorerRelativeLayout.addView(browserRefreshBtn, browserRefreshButtonParams);
        //设置内置浏览器WEB容器
        mBrowserWebView = new WebView(this);
        mBrowserWebView.requestFocus();
        // 设置支持javascript脚本
        mBrowserWebView.getSettings().setSupportZoom(true);
        // DOM storage and JavaScript are enabled for the pages the target URL loads, and zoom is
        // allowed.
        mBrowserWebView.getSettings().setDomStorageEnabled(true);
        mBrowserWebView.getSettings().setJavaScriptEnabled(true);
        mBrowserWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external app.
        mBrowserWebView.setWebViewClient(new WebViewClient());
        mBrowserWebView.setWebChromeClient(new WebChromeClient());
        RelativeLayout.LayoutParams browserWebViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The WebView fills the space between the address field at the top and the close button
        // row at the bottom.
        browserWebViewParams.addRule(RelativeLayout.BELOW, android.R.id.edit);
        browserWebViewParams.addRule(RelativeLayout.ABOVE, android.R.id.toggle);
        mInternetExplorerRelativeLayout.addView(mBrowserWebView, browserWebViewParams);
        //内置浏览器起始(前置关系) - END
    }

    /**
     * 设置交叉推广核心图片
     */
    private void setCoreImageBorder() {
        // Picks one of three styles from the border string: an http(s) URL whose image is cached,
        // a "#RRGGBB" color such as "#FF8800", or the default border for anything else.
        String imgBorder = mAdInfo.getExtraInfo().getBorder();
        //根据情况创建交叉推广核心图片预览视图（无外部框、有外部框、外部框为单独图片）
        if (!TextUtils.isEmpty(imgBorder) && (imgBorder.startsWith("http") || imgBorder.startsWith("https"))) {
            // A URL border whose file is not cached falls back to the default border rather than
            // showing no border.
            if (FileUtil.isFileExists(ValretixAdsConfig.AD_INTERSTITIAL_ROOT_PATH + IdsUtil.getFileAllNameByUrl(imgBorder))) {
                //创建图片边框或默认形式预览视图
                setCoreImageBorderWidthImage();
            } else {//使用默认边框
                setDefaultImageBorder();
            }
        } else if (!TextUtils.isEmpty(imgBorder) && imgBorder.startsWith("#") && imgBorder.length() == 7) {
            //创建颜色边框预览视图
            setCoreImageBorderWidthColor();
        } else {//使用默认边框
            setDefaultImageBorder();
        }
    }

    /**
     * 设置带图片边框的核心预览视图
     */
    private void setCoreImageBorderWidthImage() {
        // Draws the ad image and a separate border image stacked in the center; the ad image uses
        // fixed sizes rather than the image's own aspect ratio.
        mAdxImageView = new ImageView(mContext);
        mAdxImageView.setId(android.R.id.content);//设置交叉推广背景图片id
        mAdxImageView.setClickable(true);
        mAdxImageView.setFocusable(true);
        mAdxImageView.setOnClickListener(this);
        mAdxImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null bitmap means the cached file failed to decode, so a bundled drawable is shown
        // instead.
        if (null != mCoreImageBtm) {
            mAdxImageView.setImageBitmap(mCoreImageBtm);
        } else {
            mAdxImageView.setImageDrawable(ResourceUtil.getDrawableResource(mContext, "IdreamskyLogo.png"));
        }
        // Only the CENTER_IN_PARENT rule is kept from these params; the width and height are
        // overwritten just below.
        RelativeLayout.LayoutParams houseAdImageViewParams = createImageParamsNew(mFullFileName);
        // With a portrait screen 1080 px wide, the image is 729 × 1093 px (0.675 of the width,
        // then ×1.5 for the height).
        if (ContextUtil.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            houseAdImageViewParams.width = (int) (mScreenWidth * 0.675);//核心视图（原生广告图）高度和宽度设置
            houseAdImageViewParams.height = (int) (mScreenWidth * 0.675 * 1.5);
        } else {
            houseAdImageViewParams.height = (int) (mScreenHeight * 0.675);//核心视图（原生广告图）高度和宽度设置
            houseAdImageViewParams.width = (int) (mScreenHeight * 0.675 * 1.5);
        }
        mBaseRelativeLayout.addView(mAdxImageView, houseAdImageViewParams);

        // The border is larger than the image: in the same portrait example it is 864 × 1296 px
        // (0.8 of the width), centered, so it frames the 729 × 1093 image.
        ImageView borderView = new ImageView(mContext);
        RelativeLayout.LayoutParams borderViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (ContextUtil.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            borderViewParams.height = (int) (mScreenWidth * 0.8 * 1.5);
            borderViewParams.width = (int) (mScreenWidth * 0.8);
        } else {
            borderViewParams.height = (int) (mScreenHeight * 0.8);
            borderViewParams.width = (int) (mScreenHeight * 0.8 * 1.5);
        }
        borderViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        String borderImagePath = ValretixAdsConfig.AD_INTERSTITIAL_ROOT_PATH + IdsUtil.getFileAllNameByUrl(mAdInfo.getExtraInfo().getBorder());
        // Decodes the cached border file from the same root path and file naming used for the
        // check in setCoreImageBorder.
        Bitmap borderBitmap = BitmapFactory.decodeFile(borderImagePath);
        BitmapDrawable borderDrawable = new BitmapDrawable(getResources(), borderBitmap);
        borderView.setImageDrawable(borderDrawable);
        borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBaseRelativeLayout.addView(borderView, borderViewParams);
    }

    /**
     * 设置带颜色边框的核心预览视图
     */
    private void setCoreImageBorderWidthColor() {
        // The border color string comes from the ad config, with a 1 dp stroke and a 12 px corner
        // radius that matches the drawable's radius below.
        mAdxImageView = new AdxImageView(mContext, mAdInfo.getExtraInfo().getBorder(), DensityUtil.dip2px(mContext, 1), 12.0f);
        mAdxImageView.setId(android.R.id.content);//设置交叉推广背景图片id
        mAdxImageView.setClickable(true);
        mAdxImageView.setFocusable(true);
        mAdxImageView.setOnClickListener(this);
        mAdxImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Rounding the bitmap with the same 12 px radius keeps its corners inside the view's
        // rounded border.
        if (null != mCoreImageBtm) {
            RoundedBitmapDrawableProxy roundedBitmapDrawable = RoundedBitmapDrawableProxy.create(getResources(), mCoreImageBtm);
            roundedBitmapDrawable.setCornerRadius(12.0f);
            roundedBitmapDrawable.setImageTo(mAdxImageView);
        } else {
            RoundedBitmapDrawableProxy roundedBitmapDrawable = RoundedBitmapDrawableProxy.create(getResources(), ResourceUtil.getBitmapResource(mContext, "IdreamskyLogo.png"));
            roundedBitmapDrawable.setCornerRadius(12.0f);
            roundedBitmapDrawable.setImageTo(mAdxImageView);
        }
        // Unlike the image-border variant, this view uses the aspect-fitted size from
        // createImageParamsNew.
        mBaseRelativeLayout.addView(mAdxImageView, createImageParamsNew(mFullFileName));
    }

    /**
     * 设置默认边框的核心图片预览视图
     */
    private void setDefaultImageBorder() {
        // Same as the color variant, but with the configured default color instead of a color from
        // the ad.
        mAdxImageView = new AdxImageView(this, ValretixAdsConfig.DEFAULT_COLOR, DensityUtil.dip2px(mContext, 1), 12.0f);
        mAdxImageView.setId(android.R.id.content);//设置交叉推广背景图片id
        mAdxImageView.setClickable(true);
        mAdxImageView.setFocusable(true);
        mAdxImageView.setOnClickListener(this);
        mAdxImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (null != mCoreImageBtm) {
            RoundedBitmapDrawableProxy roundedBitmapDrawable = RoundedBitmapDrawableProxy.create(getResources(), mCoreImageBtm);
            roundedBitmapDrawable.setCornerRadius(12.0f);
            roundedBitmapDrawable.setImageTo(mAdxImageView);
        } else {
            RoundedBitmapDrawableProxy roundedBitmapDrawable = RoundedBitmapDrawableProxy.create(getResources(), ResourceUtil.getBitmapResource(mContext, "IdreamskyLogo.png"));
            roundedBitmapDrawable.setCornerRadius(12.0f);
            roundedBitmapDrawable.setImageTo(mAdxImageView);
        }
        mBaseRelativeLayout.addView(mAdxImageView, createImageParamsNew(mFullFileName));
    }

    /**
     * Centers the view and scales it to 80% of the screen's short edge while keeping the image's
     * aspect ratio. It reads the screen size again, so it reflects the current orientation.
     */
    private RelativeLayout.LayoutParams createImageParamsNew(String pathName) {
        int deviceWidth = ScreenUtil.getScreenWidth(mContext);
        int deviceHeight = ScreenUtil.getScreenHeight(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        double requestWidth, requestHeight;
        // Element 0 is the image width and element 1 the height, read from the file at pathName.
        int[] result = BitmapUtil.getImageDimenByPathName(pathName);
        int imgWidth = result[0];
        int imgHeight = result[1];
        if (ContextUtil.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            //高宽比缩放
            requestWidth = deviceWidth * 0.8;
            // Portrait example: on a 1080 px wide screen, a 600 × 900 image gets 864 px width and
            // 864 × 900 / 600 = 1296 px height.
            requestHeight = requestWidth * imgHeight / imgWidth;
            params.width = (int) requestWidth;
            params.height = (int) requestHeight;
        } else {
            //高宽比缩放
            requestHeight = deviceHeight * 0.8;
            // Landscape example: on a 1080 px high screen, a 1200 × 800 image gets 864 px height
            // and 864 × 1200 / 800 = 1296 px width. If a zero size is reported, the double
            // division yields Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
            // 0.
            requestWidth = requestHeight * imgWidth / imgHeight;
            params.height = (int) requestHeight;
            params.width = (int) requestWidth;
        }
        LogUtil.d(TAG, "requestWidth-->" + requestWidth + "  requestHeight-->" + requestHeight);
        return params;
    }

    @Override
    public void onClick(View view) {
        // Routes by the framework ids given to the views in initView: content is the ad image,
        // closeButton dismisses, and toggle, button1, button2 and button3 drive the built-in
        // browser.
        switch (view.getId()) {
            case android.R.id.content:
                //点击图片会关闭当前窗口并打开内置浏览器或跳转到下载引导页或前往应用市场
                if (mAdInfo.getBasicInfo().getJumpType() == 3) { //点击广告
                    //监测
                    onAdClick();
                } else {
                    // For any jump type other than 3, the click is reported and the activity is
                    // finished right away, before the jump starts.
                    onAdClick();// 点击广告
                    onAdDismissed();
                }
                // For jump type 3 the activity stays open, and the listener dismisses it when the
                // browser opened by the jump is closed.
                JumpHelper.getInstance().jump(this, mAdData,mAdInfo.getpBlockId(), new JumpListener() {
                    @Override
                    public void onBrowserClose() {
                        onAdDismissed();
                    }
                });
                break;
            case android.R.id.closeButton:
                //关闭
                onAdDismissed();
                break;
            case android.R.id.toggle:
                //内置浏览器关闭按钮（内置浏览器根布局隐藏）
                if (null != mInternetExplorerRelativeLayout) {
                    mInternetExplorerRelativeLayout.setVisibility(View.GONE);
                }
                break;
            case android.R.id.button3:
                //内置浏览器刷新按钮（WEB容器刷新当前页面）
                if (null != mInternetExplorerRelativeLayout && null != mBrowserWebView) {
                    // The refresh, back and forward buttons act on the WebView only and leave the
                    // ad screen as it is.
                    mBrowserWebView.reload();
                }
                break;
            case android.R.id.button2:
                //内置浏览器后退按钮（WEB容器后退）
                if (null != mInternetExplorerRelativeLayout && null != mBrowserWebView) {
                    mBrowserWebView.goBack();
                }
                break;
            case android.R.id.button1:
                //内置浏览器前进按钮（WEB容器前进）
                if (null != mInternetExplorerRelativeLayout && null != mBrowserWebView) {
                    mBrowserWebView.goForward();
                }
                break;
            default:
                break;
        }
    }

    private void onShow() {
        // Sends an impression report with event code "14" before the SDK's present callback.
        AdxReportHelper.report(mAdInfo, mBlockId, "14");
        onAdPresent();
    }

    private void onAdPresent() {
        AdxAdInterstitialSDK.getInstance().onAdPresent(mAdInfo,mBlockId);
    }

    private void onAdClick() {
        AdxAdInterstitialSDK.getInstance().onAdClicked(mAdInfo,mBlockId);
    }

    private void onAdDismissed() {
        // Finishes with no exit animation, then tells the SDK; callers on the click path may still
        // use this activity for the jump after this call.
        finish();
        overridePendingTransition(0,0);
        AdxAdInterstitialSDK.getInstance().onAdDismissed(mAdInfo,mBlockId);
    }
    private void onAdFailed(ValretixAdsError error, String message) {
        // Can run before mAdInfo or mBlockId is set, so only the block id, which may be null, is
        // forwarded with the error.
        finish();
        AdxAdInterstitialSDK.getInstance().onAdFailure(mBlockId, error, message);
    }
}
