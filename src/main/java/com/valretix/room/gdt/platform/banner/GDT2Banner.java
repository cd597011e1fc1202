/*
 * Wraps a GDT UnifiedBannerView as a banner channel. load builds a fresh view on the UI thread and
 * requests an ad; show places the view in the caller's container and sets refresh to 30; destroy
 * detaches the view and releases it. The inLoadingProcess flag makes the listener raise only one
 * load result per load, while the exposure, click and close callbacks always raise their events.
 */
package com.valretix.room.gdt.platform.banner;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.room.gdt.platform.thirdparty.GDTSDKManager;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

public class GDT2Banner extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_" + GDT2Banner.class.getSimpleName();

    private UnifiedBannerView mUnifiedBannerView;
    /**
     * Set by load before the UI-thread work is posted and cleared by the first onADReceive or
     * onNoAD, so later refresh callbacks raise no load result.
     */
    private volatile boolean inLoadingProcess = false;

    @Override
    public void load() {
        inLoadingProcess = true;
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any previous view is detached and destroyed before a new one replaces it, so
                // repeated loads leave only one view; unlike destroy(), this path raises no event
                // 16.
                if (mUnifiedBannerView != null) {
                    if (mUnifiedBannerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mUnifiedBannerView.getParent()).removeView(mUnifiedBannerView);
                    }

                    mUnifiedBannerView.destroy();
                }
                // Built with the weakly held context, so setContext must have been called first.
                mUnifiedBannerView = new UnifiedBannerView(getContext(), mThirdPartyBlockId, new ADListener());
                mUnifiedBannerView.setDownConfirmPolicy(DownAPPConfirmPolicy.Default);
                mUnifiedBannerView.loadAD();
            }
        });

    }

    @Override
    public void show(final ViewGroup contains) {
        MainThreadScheduler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires an earlier load with no destroy in between, since mUnifiedBannerView is
                // used directly. The show report is sent before the view is attached.
                report(4100);
                contains.setVisibility(View.VISIBLE);
                // Clearing the container makes the banner its only child, and it fills the
                // container.
                contains.removeAllViews();
                mUnifiedBannerView.setRefresh(30);
                contains.addView(mUnifiedBannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });

    }

    @Override
    public void destroy() {
        // Acts only while a view exists, so a second destroy raises no second event 16; onADClosed
        // raises the same event.
        if (mUnifiedBannerView != null) {
            if (mUnifiedBannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mUnifiedBannerView.getParent()).removeView(mUnifiedBannerView);
            }
            mUnifiedBannerView.destroy();
            mUnifiedBannerView = null;
            callAdEvent(16);
        }
    }

    @Override
    public String getThirdPartyName() {
        return "GDT";
    }

    @Override
    public String getPlatformVersion() {
        return "4.330.1200";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new GDTSDKManager();
    }

    @Override
    public boolean isSDKInclude() {
        return true;
    }

    private class ADListener implements UnifiedBannerADListener {
        private ADListener() {
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.w(TAG, "onNoAd : errorCode=" + adError.getErrorCode() + ",msg=" + adError.getErrorMsg());
            // The third-party code and message are joined by a space, so code 123 with "msg" gives
            // "123 msg". The local code is always 1800. A refresh that fails after the load reports
            // nothing.
            if (inLoadingProcess) {
                inLoadingProcess = false;
                callLoadFailedEvent(1800, adError.getErrorCode() + " " + adError.getErrorMsg());
            }
        }

        @Override
        public void onADReceive() {
            LogUtil.d(TAG, "onADReceiv");
            // Only the first receive after a load raises event 2.
            if (inLoadingProcess) {
                inLoadingProcess = false;
                callAdEvent(2);
            }

        }

        @Override
        public void onADExposure() {
            LogUtil.d(TAG, "onADExposure");
            callAdEvent(4);
        }

        @Override
        public void onADClosed() {
            LogUtil.d(TAG, "onADClosed");
            callAdEvent(16);
        }

        @Override
        public void onADClicked() {
            LogUtil.d(TAG, "onADClicked");
            callAdEvent(8);
        }

        /**
         * Overlay and leave-application callbacks raise no events.
         */
        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADOpenOverlay() {
        }

        @Override
        public void onADCloseOverlay() {
        }
    }
}
