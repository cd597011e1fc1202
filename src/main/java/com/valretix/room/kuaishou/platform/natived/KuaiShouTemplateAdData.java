/*
 * Holds one loaded Kuaishou feed ad together with the view the SDK built for it, and reports
 * render outcomes to the owning KuaiShouTemplateAd. The activity is held only through a weak
 * reference, so render can detect that it has been collected.
 */
package com.valretix.room.kuaishou.platform.natived;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.openapi.MGExpressAd;

import java.lang.ref.WeakReference;

public class KuaiShouTemplateAdData implements ExpressNativeAdData {

    private static final String TAG = "ValretixAds_KuaiShouTemplateAdData";
    private KuaiShouTemplateAd nativeAd;
    private KsFeedAd ksFeedAd;
    private WeakReference<Activity> mActivity;

    private View mediaView;
    private boolean callSdkShow = false;

    KuaiShouTemplateAdData(Activity activity, KuaiShouTemplateAd nativeAd, KsFeedAd ksFeedAd, View mediaView) {
        this.nativeAd = nativeAd;
        this.ksFeedAd = ksFeedAd;
        this.mediaView = mediaView;
        mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public View getExpressNativeAdView() {
        return mediaView;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public void setNativeAdInteractionListener(MGExpressAd.ExpressAdInteractCallback nativeAdInteractionListener) {
        if (nativeAd != null) {
            nativeAd.registerInteractionListener(this, ksFeedAd, nativeAdInteractionListener);
        }
    }

    @Override
    public void render() {
        // Render checks in order. A collected activity reports 4099/4004. A present view reports
        // 4100 only once per object, guarded by callSdkShow. A missing view reports 4099/2700.
        if (mActivity == null || mActivity.get() == null) {
            LogUtil.w(TAG, "Load ads failed, the activity is destroy");
            nativeAd.callEventToPlatform(4099, 4004, "Activity is null of destroy", "");
            return;
        }
        if (mediaView != null) {
            if (!callSdkShow) {  // 渲染成功只上报一次
                callSdkShow = true;
                nativeAd.report(4100);
            }
        } else {
            nativeAd.callEventToPlatform(4099, 2700, "ks ad view can be render", null);
        }
    }

    @Override
    public void destroy() {
        // Only the view reference is dropped and callSdkShow is not reset, so a later render takes
        // the 2700 path.
        if (mediaView != null) {
            mediaView = null;
        }
    }
}
