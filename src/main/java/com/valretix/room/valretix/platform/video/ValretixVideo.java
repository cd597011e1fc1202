/*
 * Adapts the ADX video manager to the base video platform: preload fetches an AdxVideoManager for
 * the app key once, registers this object as the listener for the media block id and loads, and
 * show calls report(4100), registers again and asks the manager to show. Events then come back
 * through onEvent, which maps each event number to a base-class callback. The reward flag is
 * shared between events 6 and 7 and is cleared after each close.
 */
package com.valretix.room.valretix.platform.video;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.tsdk.IPlatformSDKManager;
import com.valretix.platform.core.IUIDestroy;
import com.valretix.platform.core.IUIDisplay;
import com.valretix.platform.video.BaseVideoPlatform;
import com.valretix.room.valretix.MGSDKManagerStub;
import com.valretix.room.valretix.adx.base.AdxEventListener;
import com.valretix.room.valretix.adx.base.AdxManager;
import com.valretix.room.valretix.adx.manager.AdxVideoManager;

/**
 * Valretix 视频平台（DSP）
 */
public class ValretixVideo extends BaseVideoPlatform implements IUIDisplay, IUIDestroy, AdxEventListener {

    public static final String NAME = "Valretix";
    public static final String VERSION = "6.1.2.0";

    private static final String TAG = "ValretixAds_ValretixVideo";
    public static final String CLASS_NAME = "com.valretix.platform.video.ValretixVideo";


    /**
     * Nothing in this class assigns it, so getStatusCode returns 0.
     */
    private int mStatusCode = 0;



    private boolean isReward = false;

    private AdxVideoManager adx = null;

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int disableClickDuration, boolean precise, boolean scenedAd) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, disableClickDuration, precise, scenedAd);
        isDSP = true;
    }

    @Override
    public void preload() {

        LogUtil.i(TAG, "ValretixVideo preload: appKey=" + mAppKey);

        // show uses this manager without a null check, so preload has to run on the same instance
        // first.
        if (adx == null) {
            adx = AdxManager.getVideoManager(mAppKey);
        }

        adx.setEventListener(mMediaBlockId, this);
        adx.load(mMediaBlockId);

    }

    @Override
    public void show() {
        LogUtil.i(TAG, "ValretixVideo show: " + mMediaBlockId);

        report(4100);

        // Registered again before showing so this instance receives the block's events during the
        // show.
        adx.setEventListener(mMediaBlockId, this);
        adx.show(mMediaBlockId, getContext());
    }


    /**
     * Lifecycle calls are no-ops; the video activity pauses and resumes its own player.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    @Override
    public String getThirdPartyName() {
        return NAME;
    }

    @Override
    public String getPlatformVersion() {
        return VERSION;
    }

    @Override
    public IPlatformSDKManager getPlatformSDKManager() {
        return new MGSDKManagerStub();
    }

    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            case 1:
                LogUtil.d(TAG, "onLoad: " + mMediaBlockId);
                callAdEvent(2);
                break;
            // data.toString() needs non-null data for events 2 and 5; the activity sends a message
            // string with event 5.
            case 2:
                LogUtil.d(TAG, "onLoadFail: " + data.toString());
                callLoadFailedEvent(1800, data.toString());
                break;
            case 3:
                LogUtil.d(TAG, "onClick: " + mMediaBlockId);
                callAdEvent(8);
                break;
            case 4:
                LogUtil.d(TAG, "onShow: " + mMediaBlockId);
                callAdEvent(4);
                break;
            case 5:
                LogUtil.d(TAG, "onShowFailed: " + data.toString());
                callShowFailedAndUnlock(2600, data.toString());
                break;
            // Only latches the reward; nothing reaches the base class until event 7.
            case 6:
                LogUtil.d(TAG, "onReward: " + mMediaBlockId);
                isReward = true;
                break;
            case 7:
                LogUtil.d(TAG, "onClose: " + mMediaBlockId);
                // Reward is reported before the two close events, then cleared so the next show
                // starts without one.
                callReward(isReward);

                callAdEvent(16);
                callAdEvent(8193);

                isReward = false;
                break;
            default:
                break;
        }
    }


}
