/*
 * Adapts the banner view to the mediation platform's base class. load builds a fresh BannerView
 * from the stored app key and third-party block id, and its listener turns the view's callbacks
 * into the platform's event and failure calls. The refresh interval from the extra params is
 * clamped to a range before it is handed to the view. show makes the loaded view the only child of
 * the caller's container, and destroy detaches the view and drops the reference.
 */
package com.valretix.room.valretix.platform.banner;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.adx.api.banner.BannerAdListener;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.banner.BaseBannerPlatform;
import com.valretix.room.valretix.MGSDKManagerStub;

import java.util.concurrent.TimeUnit;

public class AdxBannerAd extends BaseBannerPlatform {

    private static final String TAG = "ValretixAds_ValretixBannerAd";
    private BannerView mBannerView;
    /**
     * Set by load and cleared by the first onAdLoaded, so each load reports its load event only
     * once; any later onAdLoaded from the same view is only logged.
     */
    private volatile boolean isInLoadingProcess = false;

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId,
                     int filterRate, boolean isCache, boolean isOldUser) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, filterRate, isCache, isOldUser);
        isDSP = true;
    }

    @Override
    public void load() {
        isInLoadingProcess = true;
        // Each load replaces mBannerView with a new view and a new listener; show clears the
        // container before it adds the current view.
        mBannerView = new BannerView(getContext(), mAppKey, mThirdPartyBlockId, new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG, "[AdxBannerAd] #onAdLoaded : " + isInLoadingProcess);
                if (isInLoadingProcess) {
                    isInLoadingProcess = false;
                    callAdEvent(2);
                }
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                LogUtil.w(TAG, "[AdxBannerAd] #onAdLoadFailed : errorCode=" + code + ",msg=" + msg);
                // Load failures use the fixed code 1800 and join the view's code and message with
                // a space, e.g. code 3 with "no fill" becomes "3 no fill".
                callLoadFailedEvent(1800, code + " " + msg);
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "[AdxBannerAd] #onAdShow ");
                callAdEvent(4);
            }

            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "[AdxBannerAd] #onAdClicked ");
                callAdEvent(8);
            }

            @Override
            public void onAdClosed() {
                LogUtil.d(TAG, "[AdxBannerAd] #onAdClosed ");
                // The view removes itself from its parent before the close event is reported, so
                // the caller does not have to detach it.
                if (mBannerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                callAdEvent(16);
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtil.w(TAG, "[AdxBannerAd] #onAdError : errorCode=" + code + ",msg=" + msg);
                callShowFailedEvent(2600, code + " " + msg);
            }
        });
        mBannerView.setRefreshInterval(getRealInterval());
        mBannerView.setShowCloseButton(true);
        mBannerView.loadAd();
    }

    @Override
    protected int getRealInterval() {
        // Converts the configured interval from milliseconds to whole seconds, truncating, then
        // clamps it to 5..120; e.g. 30000 ms gives 30, 2500 ms gives 2 and is raised to 5, and
        // 300000 ms gives 300 and is cut to 120.
        int realInterval = (int) TimeUnit.MILLISECONDS.toSeconds(getExtraParams().getInterval());
        if (realInterval < 5) {
            realInterval = 5;
        } else if (realInterval > 120) {
            realInterval = 120;
        }

        return realInterval;
    }

    @Override
    public void show(ViewGroup container) {
        try {
            // report runs before anything is added, so it is recorded even when adding the view
            // fails below.
            report(4100);
            container.setVisibility(View.VISIBLE);
            // Clearing the container first leaves the banner as its only child; any exception from
            // these steps is reported as a show failure with code 2700.
            container.removeAllViews();
            container.addView(mBannerView);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.w(TAG, "[AdxBannerAd] #show: Unknown error, " + e.getMessage());
            callShowFailedEvent(2700, e.getMessage());
        }
    }

    @Override
    public String getThirdPartyName() {
        return "Valretix";
    }

    @Override
    public String getPlatformVersion() {
        return "6.1.2.0";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new MGSDKManagerStub();
    }

    @Override
    public boolean isSDKInclude() {
        return true;
    }

    @Override
    public void destroy() {
        if (null != mBannerView) {
            try {
                ViewGroup parent = (ViewGroup) mBannerView.getParent();
                if (null != parent) {
                    parent.removeView(mBannerView);
                }
            } catch (Exception ex) {
                LogUtil.e(TAG, ex.getMessage());
            } finally {
                // Cleared in finally so the reference is dropped even if detaching throws.
                mBannerView = null;
            }
        }
    }
}
