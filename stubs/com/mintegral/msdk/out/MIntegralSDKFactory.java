/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;

import java.util.HashMap;
import java.util.Map;

/** Gives out the single SDK instance. */
public class MIntegralSDKFactory {

    private static final MIntegralSDK SDK = new Sdk();

    private MIntegralSDKFactory() {
    }

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }

    private static final class Sdk implements MIntegralSDK {
        private static final String KEY_APP_ID = "app_id";
        private static final String KEY_APP_KEY = "app_key";

        @Override
        public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
            Map<String, String> map = new HashMap<>();
            map.put(KEY_APP_ID, appId);
            map.put(KEY_APP_KEY, appKey);
            return map;
        }

        @Override
        public void init(Map<String, String> configMap, Context context) {
            if (!hasAppId(configMap)) {
                throw new IllegalArgumentException("Mintegral init: app id is empty");
            }
        }

        @Override
        public void init(Map<String, String> configMap, Context context,
                         final SDKInitStatusListener listener) {
            final boolean ok = hasAppId(configMap);
            if (listener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        listener.onInitSuccess();
                    } else {
                        listener.onInitFail();
                    }
                }
            });
        }

        @Override
        public void preload(Map<String, Object> preloadMap) {
            // Every load of the stand-in is answered at once, so there is nothing to fetch ahead.
        }

        private static boolean hasAppId(Map<String, String> configMap) {
            return configMap != null && !TextUtils.isEmpty(configMap.get(KEY_APP_ID));
        }
    }
}
