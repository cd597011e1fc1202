/*
 * Wraps the ad SDK's splash ad as a splash platform: preload builds a SplashAD on the main thread
 * and only fetches it, show later draws it into mAdContainer, and the shared adListener turns each
 * SDK callback into the base class's ad events and failure events. Both preload and show post to
 * the same main-thread Handler, so a show queued after a preload runs after the SplashAD exists.
 * The skip view, when set, stays out of sight until the ad is presented.
 */
package com.valretix.room.gdt.platform.splash;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.splash.BaseSplashPlatform;
import com.valretix.room.gdt.platform.thirdparty.GDTSDKManager;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplash extends BaseSplashPlatform {
    private static final String TAG = "ValretixAds_GDTSplash";

    /**
     * Passed to the SplashAD constructor as its fetch delay argument on every preload.
     */
    private static final int DELAY_TIMEOUT = 4000;

    private SplashAD mGDTSplashAD;
    /**
     * Never changed in this class, so getStatusCode reports 0 for any block id.
     */
    private int mStatusCode = 0;
    /**
     * Bound to the main Looper so SDK construction, showing and view changes run on the UI thread
     * whatever thread calls in.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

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

    @Override
    public void init(final String appKey, final String appSecret,
            final String mediaBlockId, final String thirdPartyBlockId, int position, boolean hasVideo, boolean isPortrait) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, position, hasVideo, isPortrait);

        // 关闭自动上报
        cancelAutoReport(2);
    }

    @Override
    public void preload() {
        Log.d(TAG, "preload: " + mUniqueKey);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mSkipView != null) {
                    // The skip view is handed to the SDK only when one was set; otherwise the
                    // constructor without it is used.
                    mGDTSplashAD = new SplashAD(getContext(), mSkipView, mThirdPartyBlockId, adListener, DELAY_TIMEOUT);
                } else {
                    mGDTSplashAD = new SplashAD(getContext(), mThirdPartyBlockId, adListener, DELAY_TIMEOUT);
                }
                // Fetches without displaying; display waits for show, which calls showAd on this
                // same object.
                mGDTSplashAD.fetchAdOnly();
            }});
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
    }

    @Override
    public void show() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mGDTSplashAD.showAd(mAdContainer);
                report(4100);
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void reportCloseSplashAd() {

    }

    @Override
    public void setSkipView(final View skipView) {
        super.setSkipView(skipView);
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // GONE becomes INVISIBLE so the view keeps its layout space while hidden;
                // onADPresent makes it VISIBLE once the ad appears.
                if(skipView != null && skipView.getVisibility() == View.GONE) {
                    skipView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private SplashADListener adListener = new SplashADListener() {

        @Override
        public void onADDismissed() {
            LogUtil.d(TAG, "onADDismissed");
            callAdEvent(16);
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.d(TAG, "onNoAD: " + adError.getErrorCode() + "   " + adError.getErrorMsg());
            // isCallShow decides which failure is raised: after show it is a show failure with
            // code 2600, before it a load failure with code 1800, both carrying the SDK's code and
            // message joined by a space.
            if (isCallShow) {
                callShowFailedEvent(2600, adError.getErrorCode() + " " + adError.getErrorMsg());
            }else {
                callLoadFailedEvent(1800, adError.getErrorCode() + " " + adError.getErrorMsg());
            }
        }

        @Override
        public void onADPresent() {
            LogUtil.d(TAG, "onADPresent");
            if (mSkipView != null) {
                mSkipView.setVisibility(View.VISIBLE);
            }
            // Report 2 is sent by hand here, the same code init passed to cancelAutoReport.
            report(2);
            callAdEvent(4);
        }

        @Override
        public void onADClicked() {
            LogUtil.d(TAG, "onADClicked");
            callAdEvent(8);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            LogUtil.v(TAG, "onADTick: " + millisUntilFinished);
            callAdEvent(4102, Long.valueOf(millisUntilFinished));
        }

        @Override
        public void onADExposure() {
            LogUtil.d(TAG, "GDT splash ad on exposure.");
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            Log.d(TAG, "onADLoaded: " + expireTimestamp);
            callAdEvent(2);
        }
    };
}
