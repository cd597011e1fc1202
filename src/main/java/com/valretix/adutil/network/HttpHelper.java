package com.valretix.adutil.network;

import com.valretix.core.crew.ADAssistant;
import com.valretix.network.http.builder.Request;

/**
 * 广告服务的请求
 */
public class HttpHelper {
    private static final HttpHelper sInstance = new HttpHelper();

    private final ADAssistant mAssistant = new ADAssistant();

    public static HttpHelper getInstance() {
        return sInstance;
    }

    /**
     * The exchange's request for ads of one type and block (api 2 asks the config API instead),
     * built as the config request is.
     */
    public Request getDSPRequest(int api, int adType, String appKey, String blockId, String platformList) {
        return mAssistant.getConfigRequest(api, adType, appKey, blockId, platformList);
    }
}
