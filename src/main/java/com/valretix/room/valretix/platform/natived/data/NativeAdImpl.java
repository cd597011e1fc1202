/*
 * Loads exchange native ads for one request map. It reads the block id, ad type and app key, has
 * ADXConfigManager load that block's config, and then wraps the usable ad infos as NativeAdData.
 * Both the result and any error are posted to the listener on the main thread.
 */
package com.valretix.room.valretix.platform.natived.data;

import android.app.Activity;

import com.valretix.adx.comm.pi.NAI;
import com.valretix.adx.config.ADXConfigManager;
import com.valretix.adx.listener.AdxConfigRequestListener;
import com.valretix.commom.parse.AdData;
import com.valretix.core.helper.MainThreadScheduler;
import com.valretix.room.valretix.platform.natived.AdLoadListener;
import com.valretix.room.valretix.platform.natived.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交易所原生广告的实现：向交易所请求该广告类型的广告，每条有基本信息的广告成为一个 NativeAdData
 */
public class NativeAdImpl implements NAI {
    private final Activity mActivity;
    private final Map mParams;
    private final AdLoadListener mListener;

    public NativeAdImpl(NativeAd nativeAd, Activity activity, Map params, AdLoadListener listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    @Override
    public void loadAd() {
        // The map must hold a String block id, an Integer ad type and a String app key; any other
        // type makes these casts throw ClassCastException.
        final String blockId = (String) mParams.get("param_block_id");
        ADXConfigManager.getInstance().loadAdxConfig((Integer) mParams.get("param_ad_type"),
                (String) mParams.get("param_app_key"), blockId, new AdxConfigRequestListener() {
                    @Override
                    public void onFinished(String ourBlockId) {
                        // The data is looked up by the requested blockId, not by the callback's
                        // ourBlockId argument.
                        AdData adData = ADXConfigManager.getInstance().getConfigDataByBlockId(blockId);
                        final List<NativeAdData> adList = new ArrayList<>();
                        // Infos without basic info are dropped because NativeAdData's getters read
                        // it. Three infos with one lacking it give a list of two; if none has it,
                        // an empty list still goes to onAdLoaded, not onAdLoadFailed.
                        for (AdData.AdInfo adInfo : adData.getAdInfos()) {
                            if (adInfo.getBasicInfo() != null) {
                                adList.add(new NativeAdData(mActivity, adData, adInfo, blockId));
                            }
                        }
                        // The list is built on whatever thread calls onFinished; only the listener
                        // call moves to the UI thread.
                        MainThreadScheduler.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onAdLoaded(adList);
                            }
                        });
                    }

                    @Override
                    public void onError(final int code, final String msg) {
                        MainThreadScheduler.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onAdLoadFailed(code, msg);
                            }
                        });
                    }
                });
    }
}
