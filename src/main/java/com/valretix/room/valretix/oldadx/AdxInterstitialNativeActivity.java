/*
 * Shows one interstitial ad over a transparent, dimmed full-screen window, either as a fragment
 * handed over by AdxInterstitialNativeManager or as a local HTML template in a WebView. onCreate
 * styles the window, reads the screen size, pulls the ad data from the manager singleton and then
 * builds the views. The WebView stays hidden until its page finishes loading. At that point the ad
 * fields are pushed into the page's setData script and the ad and close button are revealed. Show,
 * click, close and failure events go through InterstitialListener back to the manager. Close and
 * failure also finish the activity, which destroys the WebView.
 */
package com.valretix.room.valretix.oldadx;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.commom.utils.FileUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ResourceUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.nativead.NativeJavaScriptInterface;
import com.valretix.room.valretix.platform.interstitial.TouchableLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdxInterstitialNativeActivity extends Activity {

    /**
     * Log tag shared by the activity and its nested JavaScriptDelegate.
     */
    private static final String TAG = "ValretixAds_" + AdxInterstitialNativeActivity.class.getSimpleName();

    /**
     * Always an InterstitialListener once initData has run, so events reach the manager rather
     * than the caller's listener directly.
     */
    private InterstitialAdEventListener mInterstitialAdEventListener;
    /**
     * Intent extra chosen by the manager: true asks initView for the fragment layout, and a
     * missing extra reads as false, which means the WebView template.
     */
    public static final String KEY_IS_USE_FRAGMENT = "key_is_use_fragment";
    // 是否来自头条
    public static final String KEY_FROM_TT = "key_from_toutiao";
    /**
     * Only a file with exactly this name is loaded from the template directory.
     */
    private static final String NAME_TEMPLATE_HTML_INDEX = "index.html";
    private RelativeLayout mRootContainerView;
    private FrameLayout frameLayout;
    private ImageView mCloseBtn;
    /**
     * Path of the template location read from NativeCustomBean.html; loadData lists files under it
     * and deletes it when nothing is found.
     */
    private String mLocalHtmlPath = "";
    private WebView mWebView;
    /**
     * Screen size in pixels from obtainWindowParams, used for the ad box and close-button scaling;
     * both stay 0 if the WindowManager is null.
     */
    private int width;
    private int height;
    private NativeAdBean mNativeAdBean;
    private String mOurBlockId = "";
    /**
     * mTime, mScore and mAction come from the NativeCustomBean and are sent to the page only
     * inside the setData JSON.
     */
    private String mTime = "";
    private String mScore = "";
    private String mAction = "";
    /**
     * Fixed view ids so RelativeLayout rules can anchor the close button to the ad view, and so
     * the fragment transaction can find its container.
     */
    private static final int ID_ROOT_AD_FRAGMENT_LAYOUT = 6225921;
    private static final int ID_ROOT_AD_WEBVIEW = 6225923;

    /**
     * Set once by notifyAdShow; showAdAndSetData also checks it, so repeated onPageFinished calls
     * do not resend data or report a second show.
     */
    private volatile boolean isAdExposed = false;
    private volatile boolean isAdClicked = false;
    /**
     * Set by notifyAdClosed and notifyAdFailed before they finish the activity;
     * mFinishClickListener reads it to choose between reporting a close and a plain finish.
     */
    private volatile boolean isAdClosed = false;

    /**
     * True when the device reports the screen feature checked in obtainWindowParams;
     * getWebViewParams then shrinks the ad box from 85% to 64% of the screen edge.
     */
    private boolean isOppoFull = false;

    /**
     * Reports the show at most once per activity, falling back to the platform name "Unknown" when
     * no NativeAdBean was supplied.
     */
    private void notifyAdShow() {
        if (isAdExposed) {
            return;
        }
        isAdExposed = true;
        if (mInterstitialAdEventListener != null) {
            if (mNativeAdBean != null) {
                mInterstitialAdEventListener.onAdShow(mOurBlockId, mNativeAdBean.platformName);
            } else {
                mInterstitialAdEventListener.onAdShow(mOurBlockId, "Unknown");
            }
        }
    }

    /**
     * Not guarded by a flag, so each JavaScript onClick reports another click.
     */
    private synchronized void notifyAdClicked() {
        isAdClicked = true;
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick(mOurBlockId);
        }
    }

    /**
     * Reports the close through the listener chain and then finishes, and finish also tears down
     * the WebView.
     */
    private synchronized void notifyAdClosed() {
        isAdClosed = true;
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClose(mOurBlockId);
        }
        finish();
    }

    /**
     * Used for template problems found in loadData: logs the message, reports INTERNAL_ERROR with
     * it, and finishes without a close event.
     */
    private synchronized void notifyAdFailed(String errMsg) {
        LogUtil.w(TAG, "Insert ads show fail: " + errMsg);
        isAdClosed = true;
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdFailed(mOurBlockId,
                    ValretixAdsError.INTERNAL_ERROR, errMsg);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the window feature must be requested before initView calls
        // setContentView, width and height must exist before sizing, and initData must fill the
        // HTML path before loadData reads it.
        super.onCreate(savedInstanceState);
        setupWindowStyle();
        obtainWindowParams();
        initData();
        initView();
    }

    /**
     * 设置窗口style
     */
    private void setupWindowStyle() {
        // Android throws if requestWindowFeature runs after content has been set, which is why
        // this runs first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 获取设备屏幕参数
     */
    private void obtainWindowParams() {
        // Checked before sizing so getWebViewParams can pick the smaller ad box.
        isOppoFull = getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            //屏幕宽度
            width = displayMetrics.widthPixels;
            //屏幕高度
            height = displayMetrics.heightPixels;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Registers this activity with the manager through a weak reference, then copies the
        // pending ad fields out of the manager's NativeCustomBean, which must already be set by a
        // show call.
        AdxInterstitialNativeManager.getInstance().setActivity(this);
        mInterstitialAdEventListener = new InterstitialListener();
        NativeCustomBean nativeCustomBean = AdxInterstitialNativeManager.getInstance().getNativeCustomBean();
        mNativeAdBean = nativeCustomBean.nativeAdBean;
        mOurBlockId = nativeCustomBean.ourBlockId;
        mLocalHtmlPath = nativeCustomBean.html;
        mTime = nativeCustomBean.time;
        mScore = nativeCustomBean.score;
        mAction = nativeCustomBean.action;
    }

    private void initView() {
        // The root is a RelativeLayout subclass that also gets the background click handler; child
        // order gives the stacking: dim layer, then ad view, then close button.
        mRootContainerView = new TouchableLayout(this);
        mRootContainerView.setFocusable(true);
        mRootContainerView.requestFocus(View.FOCUS_DOWN);
        mRootContainerView.setBackgroundColor(Color.TRANSPARENT);
        mRootContainerView.setOnClickListener(mFinishClickListener);
        setContentView(mRootContainerView);

        boolean isUseFragment = getIntent().getBooleanExtra(KEY_IS_USE_FRAGMENT, false);
        Fragment fragment = AdxInterstitialNativeManager.getInstance().getShowingFragment();

        // The fragment path needs both the extra and a fragment from the manager; if either is
        // missing, the WebView path runs instead. Close-button setup comes after the ad view
        // because it anchors to that view's id. The fragment path shows the button at once, while
        // the WebView path waits for onPageFinished.
        if (isUseFragment && fragment != null) {
            setupBackgroundView();
            setUpFragmentLayout();
            replaceFragment(fragment);
            float expectedScale = getScaleFactor();
            setupCloseButton(expectedScale);
            mCloseBtn.setVisibility(View.VISIBLE);
        } else {
            setupBackgroundView();
            setupWebView();
            float expectedScale = getScaleFactor();
            setupCloseButton(expectedScale);
            loadData();
        }
    }

    /**
     * Centered container whose id is the target of replaceFragment and the anchor for the close
     * button.
     */
    private void setUpFragmentLayout() {
        frameLayout = new FrameLayout(this);
        frameLayout.setId(ID_ROOT_AD_FRAGMENT_LAYOUT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootContainerView.addView(frameLayout, params);
    }

    /**
     * Full-screen black layer at 20% alpha that dims the host screen; its clicks go to
     * mFinishClickListener like the root's.
     */
    private void setupBackgroundView() {
        ImageView baseColor = new ImageView(this);
        baseColor.setBackgroundColor(Color.BLACK);
        baseColor.setAlpha(0.2f);
        RelativeLayout.LayoutParams baseColorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        baseColor.setOnClickListener(mFinishClickListener);
        mRootContainerView.addView(baseColor, baseColorParams);
    }

    /**
     * Created invisible so the empty template is not shown; showAdAndSetData makes it visible
     * after the page loads. JavaScript is required both for the setData call and for the
     * ValretixVideoNativeObject bridge.
     */
    private void setupWebView() {
        mWebView = new WebView(this);
        mWebView.setId(ID_ROOT_AD_WEBVIEW);
        mWebView.requestFocus();
        mWebView.setVisibility(View.INVISIBLE);
        mWebView.setBackgroundColor(Color.WHITE);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.setWebViewClient(new AdxInterstitialNativeActivity.YSWebViewClient(this));
        addJavaScriptInterface();
        mRootContainerView.addView(mWebView, getWebViewParams());
    }

    /**
     * Scales 720-pixel design sizes to the screen's short edge. Example: portrait with width 1080
     * gives 1080 / 720 = 1.5, so the 60-unit close button becomes 90 px.
     */
    private float getScaleFactor() {
        float expectedScale;
        if (ContextUtil.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            expectedScale = width / 720f;
        } else {
            expectedScale = height / 720f;
        }
        return expectedScale;
    }

    /**
     * Sizes a centered ad box with a fixed aspect ratio from 85% of the short edge. Example:
     * portrait width 1080 gives width 918 and height 918 * 913 / 640 = 1309 after integer
     * division; with isOppoFull it is 691 by 985. Landscape height 1080 gives height 918 and width
     * 918 * 760 / 620 = 1125.
     */
    private RelativeLayout.LayoutParams getWebViewParams() {
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (ContextUtil.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            webViewParams.width = (int) (width * 0.85f);
            webViewParams.height = webViewParams.width * 913 / 640;
            if (isOppoFull) {
                webViewParams.width = (int) (width * 0.64f);
                webViewParams.height = webViewParams.width * 913 / 640;
            }
        } else {
            webViewParams.height = (int) (height * 0.85f);
            webViewParams.width = webViewParams.height * 760 / 620;
            if (isOppoFull) {
                webViewParams.height = (int) (height * 0.64f);
                webViewParams.width = webViewParams.height * 760 / 620;
            }
        }
        return webViewParams;
    }

    /**
     * The page script reaches onClose, onClick and onSkip through this global name.
     */
    private void addJavaScriptInterface() {
        AdxInterstitialNativeActivity.JavaScriptDelegate jsDelegate = new AdxInterstitialNativeActivity.JavaScriptDelegate(this);
        mWebView.addJavascriptInterface(jsDelegate, "ValretixVideoNativeObject");
    }

    /**
     * The close button starts invisible. It anchors to frameLayout when the fragment layout was
     * built, otherwise to mWebView, so that view must already exist.
     */
    private void setupCloseButton(float expectedScale) {
        mCloseBtn = new ImageView(this);
        mCloseBtn.setVisibility(View.INVISIBLE);
        // 请注意此处使用WRAP_CONTENT
        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeButtonParams.height = (int) (60 * expectedScale);
        closeButtonParams.width = (int) (60 * expectedScale);
        int topViewId;
        boolean isUseFragment = getIntent().getBooleanExtra(KEY_IS_USE_FRAGMENT, false);
        if (isUseFragment && frameLayout != null) {
            topViewId = frameLayout.getId();
        } else {
            topViewId = mWebView.getId();
        }
        // Portrait places the button centered below the ad with a 32-unit scaled gap (48 px at
        // scale 1.5); landscape overlays it on the ad's top-right corner.
        if (ContextUtil.getOrientation(this) == Configuration.ORIENTATION_PORTRAIT) {
            closeButtonParams.addRule(RelativeLayout.BELOW, topViewId);
            closeButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            closeButtonParams.setMargins(0, (int) (32 * expectedScale), 0, 0);
        } else {
            closeButtonParams.addRule(RelativeLayout.ALIGN_TOP, topViewId);
            closeButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, topViewId);
        }
        mCloseBtn.setBackgroundColor(Color.TRANSPARENT);
        mCloseBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        mCloseBtn.setImageDrawable(ResourceUtil.getDrawableResource(getApplicationContext(),
                "adx_close.png"));
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "onClose");
                notifyAdClosed();
            }
        });
        mRootContainerView.addView(mCloseBtn, closeButtonParams);
    }

    /**
     * Fails and finishes when the listing is null or empty, deleting the path first. Otherwise it
     * loads the first file named index.html; if none exists it fails without deleting anything.
     */
    private void loadData() {
        File file = new File(mLocalHtmlPath);
        List<File> fileList = FileUtil.listFilesInDir(file, true);
        if (fileList == null || fileList.size() <= 0) {
            file.delete();
            notifyAdFailed("html is empty");
            return;
        }

        File indexHtmlFile = null;
        for (int i = 0, p = fileList.size(); i < p; i++) {
            File tempFile = fileList.get(i);
            if (NAME_TEMPLATE_HTML_INDEX.equals(tempFile.getName())) {
                indexHtmlFile = tempFile;
                break;
            }
        }
        if (indexHtmlFile == null) {
            notifyAdFailed("no index.html");
            return;
        }
        // Load completion triggers YSWebViewClient.onPageFinished, which calls showAdAndSetData.
        mWebView.loadUrl("file://" + indexHtmlFile.getAbsolutePath());
    }

    /**
     * 展示广告并加载数据
     */
    private void showAdAndSetData() {
        // When mNativeAdBean is null the page still receives setData({}) and the ad is shown. The
        // JSON object's string form is pasted directly into a javascript: URL, so the page must
        // define a global setData function.
        if (isAdExposed) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (mNativeAdBean != null) {
                jsonObject.put("imageUrl", mNativeAdBean.imageUrl);
                jsonObject.put("iconUrl", mNativeAdBean.iconUrl);
                jsonObject.put("title", mNativeAdBean.title);
                jsonObject.put("desc", mNativeAdBean.desc);
                jsonObject.put("score", mScore);
                jsonObject.put("time", mTime);
                jsonObject.put("platform", mNativeAdBean.platformName);
                jsonObject.put("action", mAction);
            }
            LogUtil.i(TAG, "[" + Thread.currentThread().getName() + "]" + ":jsonObject: " + jsonObject.toString());
            if (mWebView != null) {
                mWebView.loadUrl("javascript:setData(" + jsonObject + ")");
                mWebView.setVisibility(View.VISIBLE);
            }
            if (mCloseBtn != null) {
                mCloseBtn.setVisibility(View.VISIBLE);
            }
            notifyAdShow();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回按钮。
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returns before super, so Activity's own handling of the back key is skipped here;
            // other keys go to super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the root and the dim layer. In the fragment path mWebView is null, so taps outside
     * the ad do nothing there. In the WebView path, taps act only before the page has been
     * revealed: they report a close if isAdClosed is already set, otherwise they finish without
     * any event.
     */
    private View.OnClickListener mFinishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 仅当webView存在且处于不可见状态时，点击空白处才退出
            if (mWebView != null && mWebView.getVisibility() == View.INVISIBLE) {
                if (isAdClosed) {
                    notifyAdClosed();
                } else {
                    finish();
                }
            }
        }
    };

    /**
     * Puts the manager's fragment into the centered container; the container must already be
     * added, so setUpFragmentLayout runs first.
     */
    private void replaceFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(frameLayout.getId(), fragment)
                .commit();
    }

    @Override
    public void finish() {
        // Destroys and nulls the WebView after finishing, so later checks such as
        // mFinishClickListener and showAdAndSetData see null.
        super.finish();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Static so it holds no activity reference; each callback forwards to the manager singleton,
     * which passes it to the caller's stored listener. onCacheReady is ignored.
     */
    static class InterstitialListener implements InterstitialAdEventListener {

        @Override
        public void onAdClick(String ourBlockId) {
            AdxInterstitialNativeManager.getInstance().onAdClick(ourBlockId);
        }

        @Override
        public void onAdShow(String ourBlockId, String platform) {
            AdxInterstitialNativeManager.getInstance().onAdShow(ourBlockId, platform);
        }

        @Override
        public void onAdFailed(String ourBlockId, ValretixAdsError error, String msg) {
            AdxInterstitialNativeManager.getInstance().onAdFailed(ourBlockId, error, msg);
        }

        @Override
        public void onAdClose(String ourBlockId) {
            AdxInterstitialNativeManager.getInstance().onAdClose(ourBlockId);
        }

        @Override
        public void onCacheReady(String ourBlockId) {
        }
    }

    /**
     * Holds the activity weakly so the WebView client does not keep a finished activity reachable.
     */
    static class YSWebViewClient extends WebViewClient {

        WeakReference<AdxInterstitialNativeActivity> mActivityWr;

        YSWebViewClient(AdxInterstitialNativeActivity activity) {
            mActivityWr = new WeakReference<>(activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hands control back to the activity once the template has loaded, which reveals the
            // ad and reports the show.
            AdxInterstitialNativeActivity activity = mActivityWr.get();
            activity.showAdAndSetData();
        }
    }

    /**
     * Its methods run on the WebView's JavaScript thread and only proceed while the activity is
     * still reachable. A close, which finishes the activity and its WebView, is handed to the UI
     * thread. onSkip is handled as a close; userTime is only logged.
     */
    public static class JavaScriptDelegate implements NativeJavaScriptInterface {

        /**
         * Weak so the JavaScript bridge does not keep the activity alive; each callback checks it
         * before acting.
         */
        private WeakReference<AdxInterstitialNativeActivity> activityRef;

        JavaScriptDelegate(AdxInterstitialNativeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Closing touches views and the WebView, so it is posted to the UI thread instead of
         * running on the JavaScript thread.
         */
        private static void closeOnUiThread(final AdxInterstitialNativeActivity activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.notifyAdClosed();
                }
            });
        }

        @Override
        @JavascriptInterface
        public void onClose() {
            LogUtil.d(TAG, "onClose");
            if (activityRef.get() != null) {
                closeOnUiThread(activityRef.get());
            }
        }

        @Override
        @JavascriptInterface
        public void onClick() {
            LogUtil.d(TAG, "onClick");
            if (activityRef.get() != null) {
                AdxInterstitialNativeActivity activity = activityRef.get();
                // Called directly on the calling thread; notifyAdClicked is synchronized and only
                // notifies the listener.
                activity.notifyAdClicked();
            }
        }

        @Override
        @JavascriptInterface
        public void onSkip(long userTime) {
            LogUtil.d(TAG, "onSkip : " + userTime);
            if (activityRef.get() != null) {
                closeOnUiThread(activityRef.get());
            }
        }
    }

}
