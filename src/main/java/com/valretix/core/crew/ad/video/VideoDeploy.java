/*
 * Holds one rewarded video slot's activity and callback and forwards theater events to that
 * callback. Events 103 and 104 report loaded, 105 reports a play failure, 106 reports a load
 * failure, and any other value is ignored.
 */
package com.valretix.core.crew.ad.video;

import android.app.Activity;

import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGVideoAd;

/**
 * 一个激励视频广告位：把剧场的事件回调给媒体
 */
public class VideoDeploy extends Deploy {
    private final Activity mActivity;
    private final MGVideoAd.VideoCallback mListener;

    public VideoDeploy(Activity activity, MGVideoAd.VideoCallback listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    public MGVideoAd.VideoCallback getAdsListener() {
        return mListener;
    }

    @Override
    public void onReceiveEvent(int what, Result result) {
        switch (what) {
            case 103:
            case 104:
                mListener.onLoaded();
                break;
            case 105:
                mListener.onPlayFailed(result.getCode(), result.getMsg());
                break;
            case 106:
                mListener.onLoadedFailed(result.getCode(), result.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * Forwards an all-platforms load failure; the block id is not used, and only the code and the
     * message reach the listener.
     */
    public void onAllPlatformLoadFailed(String ourBlockId, int code, String msg) {
        mListener.onLoadedFailed(code, msg);
    }

    /**
     * Forwards a rejected show as a play failure; the block id is again ignored.
     */
    public void showFailedOnDice(String ourBlockId, int code, String msg) {
        mListener.onPlayFailed(code, msg);
    }
}
