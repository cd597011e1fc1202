/*
 * Public banner container that hands loading and display to a BVI implementation obtained from
 * MGADManager, and passes itself as the root view. The constructor validates its arguments and
 * then fetches the delegate. The refresh interval and the close-button setting are stored and also
 * forwarded, and window lifecycle callbacks go straight to the delegate. If construction fails,
 * the delegate stays null, and every call that needs it is logged or skipped.
 */
package com.valretix.room.valretix.platform.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.valretix.adx.api.banner.BannerAdListener;
import com.valretix.adx.comm.pi.BVI;
import com.valretix.commom.utils.LogUtil;
import com.valretix.room.valretix.platform.MGADManager;

import java.util.Map;

/**
 * Banner ad view; forwards its work to the implementation loaded by {@link MGADManager}.
 */

public class BannerView extends RelativeLayout {

    private BVI bvi;

    private boolean isInitialized = false;

    /**
     * Pushed to the delegate when the delegate is created; the unit is seconds.
     */
    private int refreshTime = 30;//30s

    private boolean showCloseButton = false;

    public BannerView(Activity activity, String appId, String posId, BannerAdListener listener) {
        this(activity, appId, posId, listener, null);
    }

    private BannerView(Activity activity, String appId, String posId, BannerAdListener listener, Map params) {
        super(activity);
        // Invalid arguments leave isInitialized false and bvi null, so loadAd only logs and the
        // forwarding methods do nothing.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId) || null == listener) {
            LogUtil
                    .e(String.format("BannerView Constructor params error, appKey=%s, blockId=%s, activity=%s, listener=%s",
                            appId, posId, activity, listener));
            return;
        }
        isInitialized = true;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        // Hands this view to the implementation as its root view; a null result from any
        // reflective failure is logged below and leaves the view without a delegate.
        this.bvi = MGADManager.getInstance()
                .getBannerViewDelegate(this, activity, appId, posId, listener);
        if (null != bvi) {
            // The fields still hold their initial values here, so the delegate starts with a 30 s
            // interval and a hidden close button; later setter calls reach it directly.
            bvi.setRefreshInterval(refreshTime);
            bvi.setShowCloseButton(showCloseButton);
        } else {
            LogUtil.e("BannerView plugins load error!");
        }
    }

    /**
     * @param time refresh interval in seconds
     */
    public void setRefreshInterval(int time) {
        refreshTime = time;
        if (null != bvi) {
            bvi.setRefreshInterval(time);
        }
    }

    /**
     * The close button is not shown while setShowCloseButton is false
     * or this function is never called.
     *
     * @param isShow true to show
     */
    public void setShowCloseButton(boolean isShow) {
        showCloseButton = isShow;
        if (null != bvi) {
            bvi.setShowCloseButton(isShow);
        }
    }

    public void loadAd() {
        if (isInitialized) {
            if (null != bvi) {
                // Each call asks the delegate for a fetch; nothing here prevents repeated fetches.
                bvi.fetchAd();
            } else {
                LogUtil.e("BannerView init error, see more logs");
            }
        } else {
            LogUtil.e("BannerView init Params or Activity error, see more logs while new BannerView.");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取到设定的长宽值
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED, as produced by wrap_content, count as no height given, so the
        // 32:5 ratio applies.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = 0;
        }
        // A zero or missing height becomes width * 5 / 32, e.g. width 1080 gives 168, while an
        // EXACTLY height of 200 is kept; the width is always passed on as EXACTLY.
        int height = heightSize <= 0 ? width * 5 / 32 : heightSize;

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void destroy() {
        // Only the delegate is released; this view stays in its parent.
        if (null != bvi) {
            bvi.destroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != bvi) {
            bvi.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != bvi) {
            bvi.onDetachedFromWindow();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (null != bvi) {
            bvi.onStartTemporaryDetach();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (null != bvi) {
            bvi.onFinishTemporaryDetach();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (null != bvi) {
            bvi.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
