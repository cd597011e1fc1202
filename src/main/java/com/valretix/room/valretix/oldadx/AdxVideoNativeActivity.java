/*
 * Shows a full-screen native video ad as a local HTML page in a WebView and reports its events
 * back to VideoNativeManager. onCreate registers the activity with the manager, copies the ad data
 * from the manager's NativeCustomBean, sets full screen, and then builds the view. loadData
 * attaches the page clients and the JavaScript bridge, finds index.html under the stored html path
 * and loads it, or reports a play failure and finishes. When the page finishes loading, the ad
 * fields are handed to the page's setData function and the start is reported. The page's close and
 * click calls go through the bridge to VideoListener, which forwards each one to the manager.
 */
package com.valretix.room.valretix.oldadx;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.commom.utils.FileUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.listener.VideoEventListener;
import com.valretix.platform.nativead.NativeJavaScriptInterface;
import com.valretix.room.valretix.platform.videonative.VideoNativeManager;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 视频原生广告展示Activity
 */

public class AdxVideoNativeActivity extends Activity {

    private static final String TAG = "ValretixAds_VideoNativeActivity";
    private WebView mWebView;
    private NativeAdBean mNativeAdBean;
    /**
     * Filled in onCreate from the manager's bean; used by loadData to find the page to show.
     */
    private String mHtmlPath = "";
    private String mOurBlockId = "";
    /**
     * Set in onCreate to a VideoListener before initView runs, so every event below reaches the
     * manager.
     */
    private VideoEventListener mVideoEventListener;

    /**
     * These three strings are passed to the page unchanged as the time, score and action fields of
     * the setData JSON.
     */
    private String mTime = "";
    private String mScore = "";
    private String mAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置当前最新的Activity
        VideoNativeManager.getInstance().setActivity(this);

        // 获取回调监听
        mVideoEventListener = new VideoListener();

        // 从VideoNativeManager拿到上层需要的数据
        NativeCustomBean nativeCustomBean = VideoNativeManager.getInstance().getNativeCustomBean();
        // The manager must already hold a NativeCustomBean when this activity starts; a null bean
        // throws here.
        mNativeAdBean = nativeCustomBean.nativeAdBean;
        mOurBlockId = nativeCustomBean.ourBlockId;
        mHtmlPath = nativeCustomBean.html;
        mTime = nativeCustomBean.time;
        mScore = nativeCustomBean.score;
        mAction =  nativeCustomBean.action;

        // 设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These window settings are made before initView calls setContentView, because a window
        // feature request is only accepted before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initView();
    }

    /**
     * For back, super is skipped, so the default back handling started in Activity.onKeyDown does
     * not run. The ad then ends only through the page's close call or a load failure, while all
     * other keys keep the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 初始化布局
     */
    private void initView() {

        // 设置WebView
        FrameLayout frameLayout = new FrameLayout(getApplicationContext());
        frameLayout.setFocusable(true);
        frameLayout.requestFocus(View.FOCUS_DOWN);
        frameLayout.setBackgroundColor(Color.BLACK);
        // The root frame takes the standard content id and a black background behind the page.
        frameLayout.setId(android.R.id.content);

        mWebView = new WebView(getApplicationContext());
        mWebView.requestFocus();
        // 设置支持JavaScript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 置是否允许通过手势来缩放网页，默认值为 true。
        mWebView.getSettings().setSupportZoom(false);
        // 设置单列布局
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 是否将显示图片大小调整为适合屏
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 设置 webview 推荐使用的窗口，使html界面自适应屏幕。
        mWebView.getSettings().setUseWideViewPort(true);

        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.addView(mWebView, webViewParams);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(frameLayout, params);
        // Runs only after the frame is set as content, so the WebView is attached before a page is
        // loaded into it.
        loadData();
    }

    /**
     * 加载网页数据
     */
    private void loadData() {
        // The bridge is registered before any loadUrl, so it already exists when index.html first
        // runs its scripts.
        addJavaScript();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Collects the fields for the page; for example, a title "T" and score "4.5"
                    // give {"title":"T","score":"4.5",...}.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("imageUrl", mNativeAdBean.imageUrl);
                    jsonObject.put("iconUrl", mNativeAdBean.iconUrl);
                    jsonObject.put("title", mNativeAdBean.title);
                    jsonObject.put("desc", mNativeAdBean.desc);
                    jsonObject.put("score", mScore);
                    jsonObject.put("time", mTime);
                    jsonObject.put("platform", mNativeAdBean.platformName);
                    jsonObject.put("action", mAction);
                    LogUtil.v(TAG,"[" + Thread.currentThread().getName() + "]" + "jsonObject: " + jsonObject.toString());
                    // A JSON object is also a valid JavaScript literal, so it is put into the call
                    // without quoting, as javascript:setData({...}).
                    mWebView.loadUrl("javascript:setData(" + jsonObject + ")");
                    if (mVideoEventListener != null) {
                        // The start is reported only after the page has its data, not when the
                        // activity is created.
                        mVideoEventListener.onVideoStarted(mOurBlockId, mNativeAdBean.platformName);
                    }
                } catch (JSONException e) {
                    // If building the JSON fails, both setData and the start report are skipped,
                    // but the page stays on screen.
                    e.printStackTrace();
                }
            }
        });

        // Page alerts are logged and then handled by the default chrome client.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.d(TAG, "onJsAlert ===> msg:" + message + ", result:" + result.toString());
                return super.onJsAlert(view, url, message, result);
            }
        });

        // 检查路径是否正确并装换成网页地址
        File file = new File(mHtmlPath);
        File targetFile = null;
        // 查找index.html
        List<File> fileList = FileUtil.listFilesInDir(file, true);
        // A null or empty listing under the html path counts as a play failure; return stops
        // before any page is loaded.
        if (fileList == null || fileList.size() < 1) {
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
            }
            finish();
            return;
        }
        // The first file whose name is exactly index.html wins. The match is case-sensitive and
        // depends on the order of the listing.
        for (int i = 0; i < fileList.size(); i++) {
            if ("index.html".equals(fileList.get(i).getName())) {
                targetFile = fileList.get(i);
                break;
            }
        }

        if (targetFile != null) {
            mWebView.loadUrl("file://" + targetFile.getPath());
        } else {
            if (mVideoEventListener != null) {
                mVideoEventListener.onPlayFailed(mOurBlockId);
            }
            // A listing without any index.html takes the same failure path as an empty one.
            finish();
        }
    }

    /**
     * 添加JavaScript接口
     */
    private void addJavaScript() {
        // The anonymous interface holds what happens for each page action, and JavaScript wraps it
        // so the page can call it.
        JavaScript javaScript = new JavaScript(new NativeJavaScriptInterface() {
            @Override
            public void onClose() {
                // Closing always reports a granted reward and then finished, so the reward is known
                // when finished is handled, before the activity ends.
                LogUtil.d(TAG, "onClose");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onReward(mOurBlockId,true);
                    mVideoEventListener.onVideoFinished(mOurBlockId);
                }
                AdxVideoNativeActivity.this.finish();
            }

            @Override
            public void onClick() {
                LogUtil.d(TAG, "onClick");
                if (mVideoEventListener != null) {
                    mVideoEventListener.onVideoClicked(mOurBlockId);
                }
            }

            @Override
            public void onSkip(long userTime) {

            }
        });
        // The page reaches the bridge under this global name, as ValretixVideoNativeObject.onClose().
        mWebView.addJavascriptInterface(javaScript, "ValretixVideoNativeObject");
    }

    public class JavaScript {

        private NativeJavaScriptInterface mNativeJavaScriptInterface;

        public JavaScript(NativeJavaScriptInterface nativeJavaScriptInterface) {
            mNativeJavaScriptInterface = nativeJavaScriptInterface;
        }

        @JavascriptInterface
        public void onClose() {
            if (mNativeJavaScriptInterface != null) {
                mNativeJavaScriptInterface.onClose();
            }
        }

        @JavascriptInterface
        public void onClick() {
            if (mNativeJavaScriptInterface != null) {
                mNativeJavaScriptInterface.onClick();
            }
        }
    }

    /**
     * Maps each playback event to the matching VideoNativeManager call, for example onVideoClicked
     * to onVideoClick and onReward to onVideoReward. The load and unlock callbacks do nothing
     * here.
     */
    public class VideoListener implements VideoEventListener {

        @Override
        public void onAdLoaded(String ourBlockId) {

        }

        @Override
        public void onAdLoadFailed(String ourBlockId, ValretixAdsError error, String msg) {

        }

        @Override
        public void onVideoStarted(String ourBlockId, String platform) {
            VideoNativeManager.getInstance().onVideoStarted(ourBlockId, platform);
        }

        @Override
        public void onVideoClicked(String ourBlockId) {
            VideoNativeManager.getInstance().onVideoClick(ourBlockId);
        }

        @Override
        public void onVideoFinished(String ourBlockId) {
            VideoNativeManager.getInstance().onVideoFinished(ourBlockId);
        }

        @Override
        public void onReward(String ourBlockId, boolean isReward) {
            VideoNativeManager.getInstance().onVideoReward(ourBlockId, isReward);
        }

        @Override
        public void onPlayFailed(String ourBlockId) {
            VideoNativeManager.getInstance().onPlayFailed(ourBlockId);
        }

        @Override
        public void onUnlockPlatform(int status) {

        }
    }
}
