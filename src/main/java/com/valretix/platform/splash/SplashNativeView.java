/*
 * Shows a splash ad built from a local HTML template. showSplash finds the template's index.html,
 * places a WebView inside a colored root in the host container, and loads the page. When the page
 * finishes, the ad data is pushed in through the page's setData function, onAdsPresent fires, and
 * a once-per-second countdown starts on the main-thread handler. The countdown, page close, page
 * skip and onDestroy all end through finish, whose isFinished flag stops any later page event from
 * reaching the listener.
 */
package com.valretix.platform.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.valretix.adutil.parser.NativeAdBean;
import com.valretix.commom.utils.FileUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.listener.SplashAdListener;
import com.valretix.platform.nativead.NativeJavaScriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 原生模板开屏：模板页（htmlPath 下的 index.html）画进容器，底色是图标的平均颜色。
 * 按 time 秒倒计时，结束或页面关闭后回调 onAdsDismissed；页面点击停下倒计时，页面的跳过只回调 onAdSkip
 */
public class SplashNativeView {
    private static final String TAG = "ValretixAds_SplashNativeView";
    private static final long DEFAULT_SHOW_MILLIS = 5000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mRootView;
    private WebView mWebView;
    private SplashAdListener mListener;
    private String mOurBlockId;
    private long mRemainMillis;
    private long mStartTime;
    private boolean isPresented;
    private boolean isFinished;

    /**
     * Ticks before decrementing, so time "5" gives ticks of 5000, 4000, 3000, 2000 and 1000 ms one
     * second apart, then onAdsDismissed about five seconds after the first tick; a zero or
     * negative time dismisses on the first run.
     */
    private final Runnable mTickTask = new Runnable() {
        @Override
        public void run() {
            if (mRemainMillis <= 0) {
                finish();
                mListener.onAdsDismissed(mOurBlockId, 0);
                return;
            }
            mListener.onTick(mRemainMillis);
            mRemainMillis -= 1000;
            mHandler.postDelayed(this, 1000);
        }
    };

    public void showSplash(Activity activity, ViewGroup container, final NativeAdBean bean, String htmlPath,
                           final String time, final String score, final String action, SplashAdListener listener) {
        mListener = listener;
        mOurBlockId = bean.ourBlockId;
        try {
            // A time that isn't a whole number, null included, falls back on five seconds.
            mRemainMillis = Long.parseLong(time) * 1000;
        } catch (NumberFormatException e) {
            mRemainMillis = DEFAULT_SHOW_MILLIS;
        }

        File index = null;
        List<File> files = FileUtil.listFilesInDir(new File(htmlPath), true);
        // The first file named index.html in the listing order is used. With none, the failure is
        // reported and no view is added, so a later onDestroy finds nothing to remove.
        for (File file : files) {
            if ("index.html".equals(file.getName())) {
                index = file;
                break;
            }
        }
        if (index == null) {
            listener.onAdsFailure(mOurBlockId, 10003, "no index.html in " + htmlPath);
            return;
        }

        mRootView = new FrameLayout(activity);
        mRootView.setBackgroundColor(Color.rgb(bean.red, bean.green, bean.blue));
        mWebView = new WebView(activity);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JavaScript(), "ValretixVideoNativeObject");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once for one load, and after finish the splash
                // must not reappear, so presenting and starting the countdown happen at most once.
                if (isPresented || isFinished) {
                    return;
                }
                isPresented = true;
                JSONObject data = new JSONObject();
                try {
                    data.put("imageUrl", bean.imageUrl).put("iconUrl", bean.iconUrl).put("title", bean.title)
                            .put("desc", bean.desc).put("score", score).put("time", time)
                            .put("platform", bean.platformName).put("action", action)
                            .put("icon", bean.icon).put("appName", bean.appName).put("appDesc", bean.appDesc)
                            .put("red", bean.red).put("green", bean.green).put("blue", bean.blue);
                } catch (JSONException e) {
                    LogUtil.w(TAG, "setData: " + e.getMessage());
                }
                // JSONObject prints as a script object literal, so the page must define a global
                // setData that takes it; keys added before a failed put are still sent.
                view.loadUrl("javascript:setData(" + data + ")");
                mStartTime = SystemClock.elapsedRealtime();
                mListener.onAdsPresent(mOurBlockId);
                mHandler.post(mTickTask);
            }
        });
        mRootView.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl("file://" + index.getAbsolutePath());
    }

    /**
     * Also ends the countdown and removes the view, but calls no listener method.
     */
    public void onDestroy() {
        finish();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * 停止倒计时并移出容器；之后页面的事件不再回调
     */
    private void finish() {
        if (isFinished) {
            return;
        }
        isFinished = true;
        // Removing the pending tick is what stops the countdown; the flag alone wouldn't, since
        // mTickTask doesn't check it.
        mHandler.removeCallbacks(mTickTask);
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /**
     * 页面脚本在 WebView 的线程调用，转到主线程
     */
    private class JavaScript implements NativeJavaScriptInterface {

        @Override
        @JavascriptInterface
        public void onClose() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The check runs on the main thread at delivery time, so a close that arrives
                    // after the countdown has already dismissed produces no second onAdsDismissed.
                    if (!isFinished) {
                        finish();
                        mListener.onAdsDismissed(mOurBlockId, 0);
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void onClick() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinished) {
                        // 观众去了广告，倒计时停下；关不关由渠道按跳转类型决定
                        mHandler.removeCallbacks(mTickTask);
                        mListener.onAdsClick(mOurBlockId);
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void onSkip(final long userTime) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinished) {
                        // finish runs before the listener hears of the skip, so the view is
                        // already gone and no tick or close queued behind it can report.
                        finish();
                        mListener.onAdSkip(userTime);
                    }
                }
            });
        }
    }
}
