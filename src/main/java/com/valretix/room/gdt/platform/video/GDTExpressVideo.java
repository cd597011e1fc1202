/*
 * Runs the ad SDK's express rewarded video through the base video platform: preload creates a
 * fresh ExpressRewardVideoAD and loads it on the UI thread, show checks the ad's validity before
 * playing it, and ProxyListener maps SDK callbacks to base-class events. The inherited isCallShow
 * flag, set false by preload and true by show, routes onError to a load or show failure, and the
 * inherited isReward flag, cleared by show and set by either onReward, is delivered through
 * callReward when the page closes.
 */
package com.valretix.room.gdt.platform.video;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.room.gdt.platform.thirdparty.GDTSDKManager;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

/**
 * Description: 广点通激励视频平台
 */
public class GDTExpressVideo extends BaseVideoPlatform {
    private static final String TAG = "ValretixAds_" + GDTExpressVideo.class.getSimpleName();
    private ExpressRewardVideoAD mRewardVideoAD;

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isHasVideo, boolean isPortrait) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isHasVideo, isPortrait);

        // 关闭自动上报
        cancelAutoReport(4);
    }

    /**
     * Always 0; no state tracks a status here.
     */
    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public void preload() {
        LogUtil.i(TAG, "preload: " + getUniqueId());
        // A new ad object and listener are made on every preload, so any earlier loaded ad is
        // dropped.
        mRewardVideoAD = new ExpressRewardVideoAD(getContext(), getThirdPartyBlockId(), new ProxyListener());
        mRewardVideoAD.setVolumeOn(true);
        // Cleared before loading so an error during load is reported as a load failure, not a show
        // failure.
        isCallShow = false;
        // getContext must be able to run work on the UI thread; loadAD is issued there while the
        // object itself is built on the calling thread.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRewardVideoAD.loadAD();
            }
        });

    }

    @Override
    public void show() {
        LogUtil.d(TAG, "show: " + getUniqueId());
        isReward = false;
        isCallShow = true;
        VideoAdValidity validity = mRewardVideoAD.checkValidity();
        // Sent before the validity switch, so it is recorded even when the show then fails as
        // repeated or expired.
        report(4100);
        switch (validity) {
            case SHOWED:
                LogUtil.w(TAG, "already showed. ");
                callShowFailedEvent(2007, "repeated to show ad");
                break;
            case OVERDUE:
                LogUtil.w(TAG, "ad expired");
                callShowFailedEvent(2008, "ad expired");
                break;
            // Any state other than SHOWED or OVERDUE goes on to play, with null passed to showAD.
            default:
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRewardVideoAD.showAD(null);
                    }
                });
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

    private class ProxyListener implements ExpressRewardVideoAdListener {
        // 广告被点击时回调
        @Override
        public void onClick() {
            LogUtil.i(TAG, "onClick: " + mUniqueKey);
            callAdEvent(8);
        }

        // 激励视频广告页面关闭时回调，在此回传奖励结果
        @Override
        public void onClose() {
            LogUtil.d(TAG, "onClose: " + mUniqueKey);
            // The reward result is delivered before the close event 16 and event 8193.
            callReward(isReward);
            callAdEvent(16);
            callAdEvent(8193);
        }

        // 当广告加载成功后会调用此回调函数。
        @Override
        public void onAdLoaded() {
            LogUtil.i(TAG, "onAdLoaded: " + mUniqueKey);
            callAdEvent(2);
        }

        // 当广告展示以后会调用此回调函数
        @Override
        public void onShow() {
            callAdEvent(4);
            LogUtil.i(TAG, "onShow: " + mUniqueKey);
        }

        // 当广告曝光以后会调用此回调函数
        @Override
        public void onExpose() {
            LogUtil.i(TAG, "onExpose: " + mUniqueKey);
            report(4);
        }

        // 触发激励时回调
        @Override
        public void onReward(Map<String, Object> adInfo) {
            LogUtil.d(TAG, "onReward() new. " + mUniqueKey);
            isReward = true;
        }

        // 旧版 SDK 的激励回调，无法获取 adInfo
        public void onReward() {
            LogUtil.d(TAG, "onReward() old. " + mUniqueKey);
            isReward = true;
        }

        // 视频素材缓存完成时回调
        @Override
        public void onVideoCached() {
            LogUtil.i(TAG, "onVideoCached: " + mUniqueKey);
        }

        // 视频播放完毕时回调
        @Override
        public void onVideoComplete() {
            LogUtil.i(TAG, "onVideoComplete: " + mUniqueKey);
        }

        @Override
        public void onError(AdError adError) {
            // Show failures use callShowFailedAndUnlock while load failures use
            // callLoadFailedEvent, each with the SDK code and message joined by a space.
            if (isCallShow) {
                LogUtil.w(TAG, "show failed : " + mUniqueKey + " reason: " + adError.getErrorCode() + " " + adError.getErrorMsg());
                callShowFailedAndUnlock(2600, adError.getErrorCode() + " " + adError.getErrorMsg());
            } else {
                LogUtil.w(TAG, "load failed : " + mUniqueKey + " reason: " + adError.getErrorCode() + " " + adError.getErrorMsg());
                callLoadFailedEvent(1800, adError.getErrorCode() + " " + adError.getErrorMsg());
            }
        }
    }
}
