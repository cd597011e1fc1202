/*
 * Two-callback result of a load: the ad list on success, or an error code and message.
 */
package com.valretix.room.valretix.platform.natived;

import com.valretix.room.valretix.platform.natived.data.NativeAdData;

import java.util.List;

/**
 * 交易所原生广告的加载结果，在主线程回调
 */
public interface AdLoadListener {

    void onAdLoaded(List<NativeAdData> adList);

    void onAdLoadFailed(int errCode, String errMsg);
}
