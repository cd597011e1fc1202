/*
 * Wraps a KsAdSDK rewarded video for the base video platform. preload and show both post their
 * work through getContext().runOnUiThread. On load, ProxyLoadListener keeps the first returned ad
 * in curVideo and sets mStatusCode to ready. show checks that the ad is still enabled, attaches a
 * ProxyShowListener and plays it with the current orientation. isReward is shared between
 * callbacks: onRewardVerify sets it, and onPageDismiss passes it to callReward and then clears it.
 */
package com.valretix.room.kuaishou.platform.video;

import android.os.Build;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.ScreenUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.room.kuaishou.platform.thirdparty.KuaiShouSDKManager;

import java.util.List;

/**
 * 快手激励视频
 *
 */
public class KuaiShouVideo extends BaseVideoPlatform {
    /**
     * TAG is protected and not final so a subclass can replace it; every log call reads its
     * current value.
     */
    protected String TAG = "ValretixAds_KuaiShouVideo";
    private String mOurBlockId = "";
    private boolean isReward = false;
    /**
     * Starts at 0 and is changed only by the listeners, to READY on a load with ads or FAILED on a
     * load or playback error.
     */
    private int mStatusCode = 0;
    KsLoadManager adRequestManager;
    KsRewardVideoAd curVideo;

    /**
     * 查询视频广告可用性
     */
    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * 预加载
     */
    @Override
    public void preload() {

        LogUtil.i(TAG, "Kuaishou preload : " + mUniqueKey);
        // The load request itself is made inside a Runnable posted with runOnUiThread.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adRequestManager = KsAdSDK.getLoadManager();
                if (adRequestManager != null) {

                    try {
                        // A bad block id or any Throwable from the SDK call is caught below and
                        // reported as 1900 with the exception message, which may be null.
                        long adPlaceId = Long.parseLong(mThirdPartyBlockId);
                        KsScene adScene = new KsScene.Builder(adPlaceId).build();
                        adRequestManager.loadRewardVideoAd(adScene,new ProxyLoadListener());
                    } catch (Throwable throwable) {
                        String errorMsg = throwable.getMessage();
                        LogUtil.e(TAG, "Unknown error for load ad: " + errorMsg);
                        callLoadFailedEvent(1900, errorMsg);
                    }

                } else {
                    // If the SDK returns no load manager, load failure 4015 is reported and no
                    // request is sent.
                    LogUtil.w(TAG, "KuaiShow: third party ad controller is null");
                    callLoadFailedEvent(4015, "third party ad controller is null");
                }
            }
        });


    }

    /**
     * 展示广告
     */
    @Override
    public void show() {
        LogUtil.i(TAG, "KuaiShouVideo show-->" + mMediaBlockId);

        // Orientation is read on the calling thread before posting, and carried into the play
        // config through this final local.
        final boolean isLandscape = ScreenUtil.isLandscape(getContext());
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This fails with 2008 and unlock if no ad was loaded or the SDK reports the ad as
                // no longer enabled.
                if (curVideo == null || !curVideo.isAdEnable()) {
                    callShowFailedAndUnlock(2008, "ad expired");
                    return;
                }

                report(4100);
                // A new ProxyShowListener is attached on every show, but the reward flag it uses
                // lives in the outer instance.
                curVideo.setRewardAdInteractionListener(new ProxyShowListener());
                KsVideoPlayConfig config =new KsVideoPlayConfig.Builder().videoSoundEnable(true).showLandscape(isLandscape).build();

                curVideo.showRewardVideoAd(getContext(),config);

            }
        });

    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public boolean isSDKInclude() {
        return true;
    }

    @Override
    public String getThirdPartyName() {
        return "Kuaishou";
    }

    @Override
    public String getPlatformVersion() {
        return "3.3.5.3";
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new KuaiShouSDKManager();
    }

    @Override
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private class ProxyShowListener implements KsRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdClicked() {
            LogUtil.d(TAG,"onAdClicked: ");
            callAdEvent(8);
        }

        @Override
        public void onPageDismiss() {
            LogUtil.i(TAG, "onAdClose");
            // The reward result goes out before close event 16. For example, verify then dismiss
            // gives callReward(true), and dismiss without verify gives callReward(false).
            callReward(isReward);
            callAdEvent(16);

            // Clearing the flag makes the next show start unrewarded.
            isReward = false;


        }


        @Override
        public void onVideoPlayError(int code, int extra) {
            LogUtil.d(TAG,"onVideoPlayError: "+ code + " " + extra);
            // For example, code 3 with extra -1 becomes callShowFailedAndUnlock(3, "-1"), and the
            // status is marked failed.
            mStatusCode = ValretixAdsConfig.STATUS_CODE_FAILED;// play failed
            callShowFailedAndUnlock(code, String.valueOf(extra));

        }

        @Override
        public void onVideoPlayEnd() {
            // No event is sent at video end; closing is reported from onPageDismiss.
            LogUtil.d(TAG,"onVideoPlayEnd: ");
        }

        @Override
        public void onVideoPlayStart() {
            LogUtil.i(TAG, "onAdShow");
            callAdEvent(4);
            // Two event codes are sent, in this order, when playback starts.
            callAdEvent(8193);
        }

        @Override
        public void onRewardVerify() {
            // This only records the reward; it is delivered when the page is dismissed.
            isReward = true;
            LogUtil.d(TAG,"onRewardVerify: ");
        }
    }

    private class ProxyLoadListener implements KsLoadManager.RewardVideoAdListener {

        @Override
        public void onError(int code, String msg) {
            LogUtil.w(TAG, "onError:" + code + " " + msg);
            mStatusCode = ValretixAdsConfig.STATUS_CODE_FAILED;
            callLoadFailedEvent(1800, code + " " + msg);

        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
            // A null or empty list reports 1002 and leaves curVideo and mStatusCode as they were.
            if (list == null || list.size() <= 0) {
                LogUtil.d(TAG, "request success, but have not any ad can be use");
                callLoadFailedEvent(1002, "Ad request returned,  but ad data is empty.");
                return;
            }

            // Only the first ad is kept, replacing any earlier one; the rest of the list is
            // ignored.
            curVideo = list.get(0);
            mStatusCode = ValretixAdsConfig.STATUS_CODE_READY;

            LogUtil.d(TAG, "onRewardVideoCached");

            callAdEvent(2);
        }
    }

}
