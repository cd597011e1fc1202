/*
 * Runs the ad SDK's rewarded video through the base video platform with a single reused
 * RewardVideoAD: preload either re-announces a still-valid loaded ad or loads again, and show
 * moves to the main thread before checking that the ad is unshown and unexpired. Expiry compares
 * SystemClock.elapsedRealtime with the ad's expire timestamp minus a one-second margin.
 * GDTListener maps SDK callbacks to base-class events and keeps its own reward flag per play.
 */
package com.valretix.room.gdt.platform.video;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.room.gdt.platform.thirdparty.GDTSDKManager;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GDTVideo extends BaseVideoPlatform {
    private static final String TAG = "ValretixAds_" + GDTVideo.class.getSimpleName();
    /**
     * Margin in milliseconds taken off the expire timestamp, so an ad is treated as expired one
     * second early.
     */
    private static final int DELTA = 1000;

    private RewardVideoAD mRewardVideoAD;
    private int mStatusCode = 0;
    private GDTListener mGDTListener;
    private String mOurBlockId = "";

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void preload() {
        LogUtil.i(TAG, "preload GDT " + getUniqueId());
        // A loaded ad that is neither shown nor expired is reused: the loaded event 2 fires again
        // with no new request.
        if(mRewardVideoAD != null && !mRewardVideoAD.hasShown() && !isExpired()) {
            callAdEvent(2);
            return;
        }

        try {
            // The ad object and its listener are created once and reused by every later loadAD
            // call.
            if(mRewardVideoAD == null) {
                mGDTListener = new GDTListener();
                mRewardVideoAD = new RewardVideoAD(getContext(), mThirdPartyBlockId, mGDTListener);
            }

            mRewardVideoAD.loadAD();
        } catch (Throwable e) {
            // Any Throwable from construction or loading becomes load failure 1900 with the
            // exception message.
            callLoadFailedEvent(1900, e.getMessage());
        }
    }

    private boolean isExpired() {
        if(mRewardVideoAD == null) {
            LogUtil.w(TAG, "rewardVideo null");
            // With no ad there is nothing to expire, so false is returned; preload and showAd
            // reach here only after their own null checks.
            return false;
        }

        // Example: an expire timestamp of 60000 gives a cutoff of 59000, so at elapsedRealtime
        // 59000 or later the ad counts as expired.
        return SystemClock.elapsedRealtime() >= mRewardVideoAD.getExpireTimestamp() - DELTA;
    }

    @Override
    public void show() {
        if(mRewardVideoAD == null) {
            LogUtil.w(TAG, "call show() but not ready");
            callShowFailedAndUnlock(2006, "call show but ad are nor ready");
            return;
        }

        // On the main Looper showAd runs directly; other threads post it so the SDK is always
        // shown from the main thread.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            showAd();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
        }
    }

    private void showAd() {
        if(mRewardVideoAD.hasShown()) {
            LogUtil.w(TAG, "once load but show again.");
            callShowFailedAndUnlock(2007, "repeated to show ad");
            return;
        }

        if(isExpired()) {
            LogUtil.w(TAG, "Expired ad");
            callShowFailedAndUnlock(2008, "ad expired");
            return;
        }
        try {
            mRewardVideoAD.showAD();
            // Reported only after showAD returns without throwing.
            report(4100);
        } catch (Throwable e) {
            LogUtil.w(TAG, "Unknown error: " + e);
            callShowFailedAndUnlock(2700, e.getMessage());
        }
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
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

    private class GDTListener implements RewardVideoADListener {
        /**
         * Shadows the inherited isReward inside this listener; set by either onReward and cleared
         * after each close so the next play of the reused ad starts unrewarded.
         */
        private boolean isReward = false;

        @Override
        public void onADLoad() {
            LogUtil.d(TAG, "onADLoad, the cache is not complete yet");
            // Fires before the video is cached; onVideoCached only logs.
            callAdEvent(2);
        }

        @Override
        public void onVideoCached() {
            LogUtil.d(TAG, "onVideoCached");
        }

        @Override
        public void onADShow() {
            LogUtil.d(TAG, "onAdShow");
        }

        @Override
        public void onADExpose() {
            //曝光
            callAdEvent(4);
            callAdEvent(8193);
        }

        @Override
        public void onReward(Map<String, Object> adInfo) {
            LogUtil.d(TAG, "onReward() new. " + mUniqueKey);
            isReward = true;
        }

        public void onReward() {
            LogUtil.d(TAG, "onReward() old. " + mUniqueKey);
            isReward = true;
        }

        @Override
        public void onADClick() {
            //点击
            callAdEvent(8);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onADClose() {
            //奖励回调
            callReward(isReward);
            callAdEvent(16);
            isReward =false;
        }

        @Override
        public void onError(AdError adError) {
            // isCallShow is inherited and not set in this class; when true the error becomes show
            // failure 2600, otherwise load failure 1800.
            if(isCallShow) {
                LogUtil.w(TAG, "SHOW ERROR->" + adError.getErrorCode() + " " + adError.getErrorMsg());
                callShowFailedAndUnlock(2600, adError.getErrorCode() + adError.getErrorMsg());
            } else {
                LogUtil.w(TAG, "LOAD ERROR->" + adError.getErrorCode() + " " + adError.getErrorMsg());
                callLoadFailedEvent(1800, adError.getErrorCode() + adError.getErrorMsg());
            }
        }
    }
}
