/*
 * Represents one native ad slot and takes the loaded ad out at once. When the theater reports the
 * slot as loaded, the deploy calls show on the theater for its own block id, and NativeTheater
 * answers through onLoaded with the ad data. Failures at load or at take-out both reach the media
 * as onLoadedFailed. The interact callback that the media sets receives the later show, click and
 * error events.
 */
package com.valretix.core.crew.ad.nativead;

import android.app.Activity;

import com.valretix.ads.api.NativeData;
import com.valretix.core.crew.Deploy;
import com.valretix.core.crew.ITheater;
import com.valretix.core.crew.bean.Result;
import com.valretix.openapi.MGNativeAd;

import java.util.List;

/**
 * 一个自渲染广告位：加载成功后从剧场取出广告，把数据和之后的展示、点击回调给媒体
 */
public class NativeDeploy extends Deploy {
    private final Activity mActivity;
    private final String mOurBlockId;
    /**
     * The theater that show is called on as soon as this slot's ad is loaded.
     */
    private final ITheater mTheater;
    private final MGNativeAd.NativeAdCallback mListener;
    /**
     * volatile, so a callback the media sets is seen by the later reads in
     * NativeTheater.dispatchEvent.
     */
    private volatile MGNativeAd.NativeAdInteractCallback mInteractCallback;

    public NativeDeploy(Activity activity, String ourBlockId, ITheater theater, MGNativeAd.NativeAdCallback listener) {
        mActivity = activity;
        mOurBlockId = ourBlockId;
        mTheater = theater;
        mListener = listener;
    }

    @Override
    public Activity getContext() {
        return mActivity;
    }

    /**
     * The callback of the views bound last; the ads' show, click and errors go to it.
     */
    public void setInteractCallback(MGNativeAd.NativeAdInteractCallback callback) {
        mInteractCallback = callback;
    }

    public MGNativeAd.NativeAdInteractCallback getInteractCallback() {
        return mInteractCallback;
    }

    @Override
    public void onReceiveEvent(int what, Result result) {
        switch (what) {
            case 103:
            case 104:
                // 自渲染没有单独的展示调用：广告一进缓存就取出，数据经 onShow 交给媒体
                mTheater.show(this, mOurBlockId);
                break;
            case 105:
            // 105 and 106 both go to onLoadedFailed, because with no separate show call a failure
            // at either stage leaves the media with no ad.
            case 106:
                mListener.onLoadedFailed(result.getCode(), result.getMsg());
                break;
            default:
                break;
        }
    }

    public void onLoaded(List<NativeData> adDataList) {
        mListener.onLoaded(adDataList);
    }

    /**
     * NativeTheater calls this for parent results 1500, 2001 and 2002.
     */
    public void onLoadFailed(int code, String msg) {
        mListener.onLoadedFailed(code, msg);
    }
}
