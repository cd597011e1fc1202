/*
 * Shows an ad landing page full screen on top of a host ViewGroup and turns user actions into
 * LandingViewCallback events. The constructor adds a white RelativeLayout that fills the host. It
 * puts a JavaScript-enabled WebView inside that layout and lays a transparent tap zone over the
 * bottom fifth of the screen. One of the three load methods then fills the WebView and makes the
 * layer visible, while hide() only sets it to GONE. Taps on the zone, and close or download events
 * from the page's script bridge, all end in the same two callback methods, which do nothing when
 * no callback was given.
 */
package com.valretix.room.valretix.platform.video;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.valretix.adx.listener.AdxJavaScriptListener;
import com.valretix.adx.view.AdxJavaScriptInterface;
import com.valretix.commom.utils.DensityUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;

public class VideoLandingViewProxy implements View.OnClickListener {

    private static final String TAG = "ValretixAds_VideoLandingViewProxy";

    private Context mContext;

    private LandingViewCallback mCallback;

    private RelativeLayout mRoot;

    private WebView mWvLandingPage;

    private RelativeLayout mDownLoadZone;

    private JSListener mJsListener;

    /**
     * Bridge object exposed to page script; it forwards the page's calls to mJsListener.
     */
    private AdxJavaScriptInterface landingPageJSBridgeObject;

    private final String NAME_JS_BRIDGE_OBJECT = "ValretixNativeObject";

    private final int DEFAULT_CLOSE_BUTTON_SIZE = 28;
    private final int DEFAULT_BUTTON_MARGIN = 8;

    /**
     * Fixed view ids that onClick switches on to tell which view was tapped.
     */
    private final int ID_AD_CLOSE_BUTTON = 6226437;
    private final int ID_DOWNLOAD_BAR = 6226439;

    /**
     * Views are built and attached here at once, so the layer sits in the host from construction
     * on; contentView must not be null or addView throws.
     */
    public VideoLandingViewProxy(Context context, ViewGroup contentView, LandingViewCallback landingViewCallback) {
        mContext = context;
        mCallback = landingViewCallback;
        mJsListener = new JSListener();
        mRoot = new RelativeLayout(context);
        mRoot.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams loadingPageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingPageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.addView(mRoot, loadingPageParams);
        // initLandingPage must run before initButton: RelativeLayout draws later children on top,
        // so the download zone added second lies over the lower part of the WebView and takes the
        // taps there.
        initLandingPage();
        initButton();

        mRoot.setGravity(8);

    }

    private void initLandingPage() {
        mWvLandingPage = new WebView(mContext);
        mWvLandingPage.requestFocus();
        // Needed for the script bridge below. Without JavaScript the page cannot call
        // ValretixNativeObject, and replayButton() cannot run.
        mWvLandingPage.getSettings().setJavaScriptEnabled(true);
        mWvLandingPage.getSettings().setSupportZoom(true);
        mWvLandingPage.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvLandingPage.getSettings().setLoadWithOverviewMode(true);
        mWvLandingPage.getSettings().setUseWideViewPort(true);

        mRoot.addView(mWvLandingPage, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        landingPageJSBridgeObject = new AdxJavaScriptInterface(mJsListener);
        // The page reaches this object as window.ValretixNativeObject. Its close and download events
        // arrive in JSListener.
        mWvLandingPage.addJavascriptInterface(landingPageJSBridgeObject, NAME_JS_BRIDGE_OBJECT);
    }

    private void initButton() {
        //底部下载点击区域
        mDownLoadZone = new RelativeLayout(mContext);
        mDownLoadZone.setId(ID_DOWNLOAD_BAR);
        mDownLoadZone.setBackgroundColor(Color.TRANSPARENT);
        mDownLoadZone.setOnClickListener(this);

        // Height is whatever ScreenUtil.getScreenHeight returns, divided by 5 with integer
        // division; for example 1920 gives a zone 384 high at the bottom.
        RelativeLayout.LayoutParams btnControlParentViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenHeight(mContext) / 5);
        btnControlParentViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRoot.addView(mDownLoadZone, btnControlParentViewParams);
        DensityUtil.dip2px(mContext, DEFAULT_BUTTON_MARGIN);

    }

    /**
     * Taps and script events both end here or in callCloseClick, and a null callback turns them
     * into no-ops.
     */
    private void callDownloadClick() {
        if (mCallback != null) {
            mCallback.onDownloadViewClick();
        }
    }

    private void callCloseClick() {
        if (mCallback != null) {
            mCallback.onCloseViewClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Only ids assigned in this class match; any other view falls through and is ignored.
        switch (v.getId()) {
            case ID_AD_CLOSE_BUTTON:
                callCloseClick();
                break;
            case ID_DOWNLOAD_BAR:
                LogUtil.d(TAG, "onClick: download bar");
                callDownloadClick();
                break;
        }
    }

    /**
     * Sets the client before loading so that the page's replayButton() function is called once the
     * file has loaded. The client stays on the WebView, so later pages from loadUrl or
     * loadHtmlCode also trigger that call. A null or empty path returns without changing
     * visibility.
     */
    public void loadHtmlFormLocal(final String localHtmlPath) {
        if (TextUtils.isEmpty(localHtmlPath)) {
            return;
        }
        mWvLandingPage.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.d(TAG, "load javascript: replayButton");
                mWvLandingPage.loadUrl("javascript:replayButton()");
            }
        });
        mWvLandingPage.loadUrl("file://" + localHtmlPath);
        mRoot.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty URL leaves both the WebView and the visibility unchanged.
     */
    public void loadUrl(String landingPageUrl) {
        if (TextUtils.isEmpty(landingPageUrl)) {
            return;
        }
        mWvLandingPage.loadUrl(landingPageUrl);
        mRoot.setVisibility(View.VISIBLE);
    }

    public void loadHtmlCode(String landingPageHtmlCode) {
        if (TextUtils.isEmpty(landingPageHtmlCode)) {
            return;
        }

        // With a null base URL the markup loads with no origin of its own, and the text is read as
        // UTF-8 HTML.
        mWvLandingPage.loadDataWithBaseURL(null, landingPageHtmlCode, "text/html", "UTF-8", null);

        mRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the layer; the WebView keeps its page and bridge, so a later load shows it again.
     */
    public void hide() {
        mRoot.setVisibility(View.GONE);
    }

    /**
     * Receives the events the page raises through the bridge, and maps close and download onto the
     * same paths as the native tap zone; replay is only logged.
     */
    private class JSListener implements AdxJavaScriptListener {

        @Override
        public void onAdClose() {
            LogUtil.d(TAG, "js call onAdClose(): ");
            callCloseClick();
        }

        @Override
        public void onVideoReplay() {
            LogUtil.d(TAG, "js call onVideoReplay(): ");
            LogUtil.d(TAG, "onVideoReplay: ");
        }

        @Override
        public void onDownloadClick() {
            LogUtil.d(TAG, "js call onDownloadClick(): ");
            callDownloadClick();
        }
    }

    /**
     * Implemented by the host to react to download and close requests coming from either the tap
     * zone or the page script.
     */
    public interface LandingViewCallback {
        void onDownloadViewClick();

        void onCloseViewClick();
    }


}
