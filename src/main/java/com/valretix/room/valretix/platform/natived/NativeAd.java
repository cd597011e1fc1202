/*
 * Keeps one request's activity, parameter map and listener. loadAd passes all three, with the
 * request itself, to the delegate that MGADManager returns, and then starts that delegate's load.
 */
package com.valretix.room.valretix.platform.natived;

import android.app.Activity;

import com.valretix.adx.comm.pi.NAI;
import com.valretix.room.valretix.platform.MGADManager;

import java.util.Map;

/**
 * 交易所原生广告的请求：参数 param_app_key、param_block_id、param_ad_type，由 MGADManager 创建的实现去请求
 */
public class NativeAd {
    private final Activity mActivity;
    private final Map<String, Object> mParams;
    private final AdLoadListener mListener;

    public NativeAd(Activity activity, Map<String, Object> params, AdLoadListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    /**
     * Without the implementation the load fails with 1003.
     */
    public void loadAd() {
        NAI delegate = MGADManager.getInstance().getNativeAdDelegate(this, mActivity, mParams, mListener);
        // A null delegate reports failure synchronously on the calling thread, so this error
        // arrives before loadAd returns and nothing is posted.
        if (delegate == null) {
            mListener.onAdLoadFailed(1003, "native ad implementation not found");
            return;
        }
        delegate.loadAd();
    }
}
