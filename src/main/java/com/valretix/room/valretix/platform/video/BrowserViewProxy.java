/*
 * Builds a hidden full-screen white overlay holding a WebView and a top-left back button, and adds
 * it to the container the activity passes in. The activity calls load with a URL and then show;
 * the back button calls the callback's onBack and then hides the overlay again. Inside the
 * WebView, http and https links keep loading in place, while other schemes are offered to the
 * system.
 */
package com.valretix.room.valretix.platform.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valretix.commom.utils.DensityUtil;
import com.valretix.commom.utils.ResourceUtil;

/**
 * 内置浏览器
 */
public class BrowserViewProxy implements View.OnClickListener {


    /**
     * onClick identifies the back button by this id, set on it in initWebView.
     */
    private final int ID_URL_EDIT_TEXT = 6226440;
    private final int ID_URL_BACK_BUTTON = 6226441;


    private ViewGroup mRoot; // ViewGroup 作为根布局


    private Activity mActivity;

    private WebView mWvBrowser; // 内置浏览器

    private String mTargetUrl;

    private BrowserViewCallback mCallback; // 外部提供显示逻辑


    public BrowserViewProxy(Activity activity, ViewGroup contentView, String targetUrl, BrowserViewCallback browserViewCallback) {


        this.mCallback = browserViewCallback;
        this.mActivity = activity;
        this.mTargetUrl = targetUrl;


        mRoot = new RelativeLayout(mActivity);

        RelativeLayout.LayoutParams diyBrowserLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        diyBrowserLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRoot.setBackgroundColor(Color.WHITE);


        // The overlay joins the container at construction and fills it, centered; it is hidden
        // only after the WebView and button are in it.
        contentView.addView(mRoot, diyBrowserLayoutParams);

        initWebView();

        mRoot.setVisibility(View.GONE);


    }


    private void initWebView() {

        mWvBrowser = new WebView(mActivity);
        mWvBrowser.requestFocus();

        // Zoom, a wide viewport with overview mode and single-column layout fit wide pages to the
        // screen width; JavaScript and DOM storage are on for scripted pages.
        mWvBrowser.getSettings().setSupportZoom(true);
        mWvBrowser.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvBrowser.getSettings().setLoadWithOverviewMode(true);
        mWvBrowser.getSettings().setUseWideViewPort(true);

        mWvBrowser.getSettings().setJavaScriptEnabled(true);
        mWvBrowser.getSettings().setDomStorageEnabled(true);

        mWvBrowser.setWebViewClient(new WebViewClient() {

            // Any URL starting with "http", which includes "https", loads in this same WebView.
            // For another scheme, such as tel:, an ACTION_VIEW intent is started if some activity
            // resolves it; if none does, true is still returned so the WebView loads nothing, and
            // only an exception, for example from startActivity, returns false and lets the
            // WebView try the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非 http(s) 链接交给系统处理
                if (!(url.startsWith("http") || url.startsWith("https"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                            mActivity.startActivity(intent);
                            return true;
                        } else {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });


        RelativeLayout.LayoutParams systemWebViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        systemWebViewParams.addRule(RelativeLayout.BELOW, 123);
        systemWebViewParams.addRule(RelativeLayout.ABOVE, 456);
        mRoot.addView(mWvBrowser, systemWebViewParams);




        ImageView backButton = new ImageView(mActivity);
        backButton.setId(ID_URL_BACK_BUTTON);
        backButton.setImageDrawable(ResourceUtil.getDrawableResource(mActivity, "adx_close.png"));
        // A 28dp square with 8dp margins, converted to pixels for the device density.
        RelativeLayout.LayoutParams closeVideoBtnParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, 28), DensityUtil.dip2px(mActivity, 28));
        closeVideoBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeVideoBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = DensityUtil.dip2px(mActivity, 8);
        closeVideoBtnParams.setMargins(margin, margin, margin, margin);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        mRoot.addView(backButton, closeVideoBtnParams);


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ID_URL_BACK_BUTTON) {
            // Without a callback the click does nothing, not even hiding the overlay.
            if (mCallback != null) {
                mCallback.onBack();
                mRoot.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Does not change visibility; callers pair it with show.
     */
    public void load(String url) {
        mWvBrowser.loadUrl(url);
    }


    public void hide(){
        mRoot.setVisibility(View.GONE);
    }

    public void show(){
        mRoot.setVisibility(View.VISIBLE);
    }


    public interface BrowserViewCallback {
        void onBack();
    }
}
