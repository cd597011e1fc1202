/*
 * Wraps one rendered Toutiao express ad for the host ad API. It builds the ad's view container on
 * first request and routes destroy back through the TTDrawExpress loader that created it.
 */
package com.valretix.room.toutiao.platform.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.openapi.MGExpressAd;

import java.lang.ref.WeakReference;

public class TTDrawExpressData implements ExpressNativeAdData {
    private TTNativeExpressAd ad;
    /**
     * Held weakly, so get() may return null after the context is collected; the container then
     * takes the ad view's context.
     */
    private WeakReference<Context> context;
    private float width;
    private float height;
    private RelativeLayout adContainer;
    private TTDrawExpress mDraw;

    /**
     * width and height are the rendered size reported by the render success callback.
     */
    public TTDrawExpressData(TTDrawExpress draw, TTNativeExpressAd ad, Context context, float width, float height) {
        this.mDraw = draw;
        this.ad = ad;
        this.context = new WeakReference<>(context);
        this.width = width;
        this.height = height;
    }

    @Override
    public View getExpressNativeAdView() {
        // Built once and cached, so every call returns the same container, which holds the SDK's
        // express view and fills its parent.
        if (adContainer == null) {
            Context ctx = context.get();
            adContainer = new RelativeLayout(ctx != null ? ctx : ad.getExpressAdView().getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            adContainer.setLayoutParams(params);
            adContainer.addView(ad.getExpressAdView());
        }
        return adContainer;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback callback) {
        mDraw.setInteractListener(ad, callback);
    }

    @Override
    public void render() {

    }

    @Override
    public void destroy() {
        // The mapping is removed from the loader before the SDK ad is destroyed, so the loader's
        // click and show callbacks no longer find this wrapper.
        mDraw.releaseAd(ad);
        ad.destroy();
    }
}
