/*
 * Requests exchange ad configs and caches the newest answer that has ads, once per ad type and,
 * when a block id is given, once per block. Every public load funnels into request, which races
 * the HTTP answer against a timeout posted on the main thread. An AtomicBoolean lets only the
 * first of the two reach the listener. Callers read the kept ads afterwards with getConfigData or
 * getConfigDataByBlockId, as AdxAdNativeSDK does from onFinished.
 */
package com.valretix.adx.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valretix.adutil.network.HttpHelper;
import com.valretix.adx.listener.AdxConfigRequestListener;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.network.http.core.Response;
import com.valretix.network.http.core.call.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 交易所（旧）广告配置：按广告类型请求，缓存每种类型与每个广告位最近一次的广告
 */
public class ADXConfigManager {
    private static final String TAG = "ValretixAds_ADXConfigManager";
    private static final long DEFAULT_TIMEOUT = 30000L;
    private static final ADXConfigManager sInstance = new ADXConfigManager();

    /**
     * Keyed by ad type and by block id; for an answer that names a block, both maps hold the same
     * AdData object.
     */
    private final Map<Integer, AdData> mConfigs = new ConcurrentHashMap<>();
    private final Map<String, AdData> mBlockConfigs = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ADXConfigManager getInstance() {
        return sInstance;
    }

    public void loadAdxConfig(int adType, String appKey, AdxConfigRequestListener listener) {
        // Passes no block id, so the answer is cached only under its ad type.
        loadAdxConfig(adType, appKey, null, listener);
    }

    public void loadAdxConfig(int adType, String appKey, String blockId, AdxConfigRequestListener listener) {
        loadAdxConfig(adType, appKey, blockId, DEFAULT_TIMEOUT, listener);
    }

    public void loadAdxConfig(int adType, String appKey, String blockId, long timeout,
                              AdxConfigRequestListener listener) {
        request(adType, appKey, blockId, "", timeout, listener);
    }

    /**
     * Same request, naming the platforms the caller has (null for none).
     */
    public void syncAdxConfig(int adType, String appKey, String blockId, String platformList,
                              AdxConfigRequestListener listener) {
        // A null platform list is sent as an empty string, the same value the other overloads
        // send.
        request(adType, appKey, blockId, platformList == null ? "" : platformList, DEFAULT_TIMEOUT, listener);
    }

    /**
     * @return the last ads of the type, null before the first answer with ads
     */
    public AdData getConfigData(int adType) {
        return mConfigs.get(adType);
    }

    /**
     * @return the last ads of the block, null before the first answer with ads
     */
    public AdData getConfigDataByBlockId(String blockId) {
        return blockId == null ? null : mBlockConfigs.get(blockId);
    }

    /**
     * The listener hears once: onFinished when the answer has ads (kept for getConfigData), else
     * onError: 3004 a non-200 status, 5006 a failed request or a non-zero "ret", 5005 no "data",
     * 5011 no ads, 500501 malformed JSON, 1100 no answer within the timeout.
     */
    private void request(final int adType, String appKey, final String blockId, String platformList,
                         long timeout, final AdxConfigRequestListener listener) {
        final AtomicBoolean answered = new AtomicBoolean(false);
        // Never cancelled; after an answer it still runs, finds answered already set, and does
        // nothing. Example: with timeout 30000 and no reply by then, the listener gets onError
        // 1100.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (answered.compareAndSet(false, true)) {
                    listener.onError(1100, "adx config timeout");
                }
            }
        }, timeout);
        HttpHelper.getInstance().getDSPRequest(ValretixAdsConfig.TYPE_ADX, adType, appKey, blockId, platformList).send(new Callback() {
            @Override
            public void onResponse(Response response) {
                int code = 3004;
                String msg = "HTTP response error " + response.getCode();
                if (response.getCode() == 200) {
                    String body = response.getBody();
                    LogUtil.d(TAG, "[type=" + adType + "] adx config: " + body);
                    try {
                        JSONObject json = new JSONObject(TextUtils.isEmpty(body) ? "{}" : body);
                        JSONObject data = json.optJSONObject("data");
                        // Checks run in order. {"ret":2} gives 5006 even with data, {"ret":0}
                        // without data gives 5005, and an empty body is parsed as {} and so also
                        // gives 5005.
                        code = json.optInt("ret") != 0 ? 5006 : data == null ? 5005 : 0;
                        msg = "adx config ret " + json.optInt("ret");
                        if (code == 0) {
                            AdData adData = new AdData();
                            // 先设广告位，decode 时每个 AdInfo 带上它
                            adData.setBlockId(blockId);
                            adData.decode(data);
                            if (adData.getAdInfos() == null || adData.getAdInfos().isEmpty()) {
                                code = 5011;
                                msg = "adx config has no ads";
                            } else {
                                // Kept only for a non-empty answer, so an answer without ads
                                // leaves the earlier cached ads of the type and block in place.
                                mConfigs.put(adType, adData);
                                if (blockId != null) {
                                    mBlockConfigs.put(blockId, adData);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        code = 500501;
                        msg = "adx config is not json";
                    }
                }
                // Checked after parsing, so a reply that comes after the timeout still updates the
                // caches above but is not passed to the listener.
                if (!answered.compareAndSet(false, true)) {
                    return;
                }
                if (code == 0) {
                    listener.onFinished(blockId);
                } else {
                    LogUtil.w(TAG, "[type=" + adType + "] " + code + " " + msg);
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (answered.compareAndSet(false, true)) {
                    // String.valueOf keeps the message non-null, giving "null" when the exception
                    // has no message.
                    listener.onError(5006, String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
