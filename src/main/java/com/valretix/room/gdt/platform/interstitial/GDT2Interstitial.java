/*
 * Adapts the SDK's unified interstitial ad to the BaseInsertPlatform contract. preload builds one
 * UnifiedInterstitialAD with an inner listener and asks it to load. show moves the display onto
 * the UI thread, and the listener turns SDK callbacks into base-class events. preload reads
 * mThirdPartyBlockId and getContext(), so these must be set before the first preload. Both load
 * and show failures arrive through onNoAD, and they are told apart by whether a show has already
 * been requested.
 */
package com.valretix.room.gdt.platform.interstitial;

import android.os.Looper;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.interstitial.BaseInsertPlatform;
import com.valretix.room.gdt.platform.thirdparty.GDTSDKManager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GDT2Interstitial extends BaseInsertPlatform {
    private static final String TAG = "ValretixAds_" + GDT2Interstitial.class.getSimpleName();
    /**
     * Created on the first preload and then reused, so later preloads only call loadAD again on
     * the same instance.
     */
    private UnifiedInterstitialAD mUnifiedInterstitialAD;
    private MUnifiedInterstitialADListener mUnifiedInterstitialADListener;
    /**
     * getStatusCode returns this value for every block id.
     */
    private int mStatusCode = 0;

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isPriority,boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority,isShare);
        // Impressions are reported from the SDK exposure callback instead
        cancelAutoReport(4);
    }

    @Override
    public void preload() {
        LogUtil.i(TAG, "preload " + mUniqueKey);
        // The listener and the SDK object are built together, and only when no ad object exists,
        // so repeated preloads keep the first listener.
        if (mUnifiedInterstitialAD == null) {
            mUnifiedInterstitialADListener = new MUnifiedInterstitialADListener();
            mUnifiedInterstitialAD = new UnifiedInterstitialAD(getContext(), mThirdPartyBlockId, mUnifiedInterstitialADListener);
        }
        mUnifiedInterstitialAD.loadAD();
    }

    @Override
    public void show() {
        LogUtil.i(TAG, "GDT show: " + mUniqueKey);

        // On the main thread showAd runs at once; otherwise it is posted with runOnUiThread and
        // show() returns before the ad is displayed. Any failure is reported through
        // callShowFailedEvent, not thrown to the caller.
        if(Looper.myLooper() == Looper.getMainLooper()){
            showAd();
        }else {
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
        }
    }

    private void showAd() {
        try {
            // If preload never ran, mUnifiedInterstitialAD is null, and the resulting exception is
            // caught below and reported as show failure 2700.
            mUnifiedInterstitialAD.show(getContext());

            // Reached only when show returns without throwing.
            report(4100);

        } catch (Throwable e) {
            e.printStackTrace();
            callShowFailedEvent(2700, e.getMessage());
        }
    }

    @Override
    public int getStatusCode(String ourBlockId) {
        return mStatusCode;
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


    class MUnifiedInterstitialADListener implements UnifiedInterstitialADListener {

        @Override
        public void onADReceive() {
            LogUtil.d(TAG, "onADReceive: ");

            callAdEvent(2);
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtil.e(TAG, "GDT errorcode： " + adError.getErrorCode() + "   " + adError.getErrorMsg());
            // isCallShow picks the path: after a show request the error becomes show failure 2600,
            // before it load failure 1800. Both carry the SDK code and message joined by a space,
            // so code 12 with message "msg" gives "12 msg".
            if (isCallShow) {
                callShowFailedEvent(2600, adError.getErrorCode() + " " + adError.getErrorMsg());
            } else {
                callLoadFailedEvent(1800, adError.getErrorCode() + " " + adError.getErrorMsg());
            }
        }

        @Override
        public void onADOpened() {
            callAdEvent(4);
        }

        @Override
        public void onADExposure() {
            // Exposure goes to report(4), the code whose automatic report init cancelled, while
            // onADOpened separately forwards event 4 through callAdEvent.
            report(4);
        }

        @Override
        public void onADClicked() {
            callAdEvent(8);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            callAdEvent(16);
        }
    }
}
