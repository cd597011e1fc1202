/*
 * Wraps one interstitial ad slot: it holds the media's activity and callback and turns theater
 * events and parent results into calls on that callback. Events 103 and 104 both report loaded,
 * 105 reports a show failure, 106 reports a load failure, and any other value is ignored.
 */
package com.valretix.core.crew.ad.interstitial;

import android.app.Activity;

import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGInterstitialAd;

/**
 * 一个插屏广告位：把剧场的事件回调给媒体
 */
public class InterstitialDeploy extends Deploy {
    private final Activity mActivity;
    private final MGInterstitialAd.InterstitialCallback mListener;

    public InterstitialDeploy(Activity activity, MGInterstitialAd.InterstitialCallback listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    public MGInterstitialAd.InterstitialCallback getAdsListener() {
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
                mListener.onShowFailed(result.getCode(), result.getMsg());
                break;
            case 106:
                mListener.onLoadedFailed(result.getCode(), result.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * InterstitialTheater calls this for code 1500. The block id is not used; only the code and
     * the message reach the listener.
     */
    public void onAllPlatformLoadFailed(String ourBlockId, int code, String msg) {
        mListener.onLoadedFailed(code, msg);
    }

    /**
     * InterstitialTheater calls this for codes 2001 and 2002. The block id is again ignored.
     */
    public void showFailedOnDice(String ourBlockId, int code, String msg) {
        mListener.onShowFailed(code, msg);
    }
}
