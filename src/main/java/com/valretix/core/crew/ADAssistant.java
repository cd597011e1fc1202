/*
 * Asks the server for the ad configuration of one ad type with a signed JSON POST, hands the reply
 * body to an IScript for parsing and reports the outcome through a ConfigCallback.
 * syncAggregationConfig first runs isInternetEnvironmentValid, which combines a connectivity check
 * with the script's global network rule. getConfigRequest then assembles the body from the imp,
 * app, device, user and extra helpers plus an AUTHORIZATION header, and sendConfigRequest
 * dispatches it. The instance keeps brand, model and userAgent between calls, so a reused
 * ADAssistant reads those device values again only while they are empty.
 */
package com.valretix.core.crew;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.valretix.ads.checker.CheckPlugin;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.AdUtils;
import com.valretix.commom.utils.DeviceUtil;
import com.valretix.commom.utils.EncryptUtil;
import com.valretix.commom.utils.IdsUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.commom.utils.NetworkUtil;
import com.valretix.commom.utils.PackageUtil;
import com.valretix.commom.utils.UDIDUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.common.utils.SystemUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.crew.bean.Result;
import com.valretix.network.http.builder.Headers;
import com.valretix.network.http.builder.Request;
import com.valretix.network.http.core.Response;
import com.valretix.network.http.core.call.Callback;
import com.valretix.network.http.core.connection.Connection;
import com.valretix.network.http.core.io.JsonContent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:Mobgi聚合平台广告SDK config data fetch logic
 *
 * Aggregate advertising data provider, requests the config of an ad type from server
 * and hands the response to the given script for parsing.
 */
public class ADAssistant {

    private static final String TAG = "ValretixAds_ADAssistant";

    /**
     * Sent as providerId in the body and also the first part of the signed AUTHORIZATION header,
     * so both places use the same value.
     */
    private static final String PROVIDER_ID = "1";

    /**
     * Numeric brand code sent in the device section; it stays 0 on a fresh instance when the
     * normalized brand matches no switch case.
     */
    private int brandInt = 0;
    private String brand;
    private String model;
    /**
     * Filled only on the main thread, so a request built on another thread before that happens
     * sends an empty ua.
     */
    private String userAgent = "";

    /**
     *get config for self module from server
     *@param api 2 requests our API, otherwise the DSP API
     *@param type ad type
     *@param appKey app key
     *@param ourBlockId block id
     *@param platformList ad platform list
     *@param script parses the response
     *@param callback receives the result
     */
    public void syncAggregationConfig(int api, final int type, String appKey, final String ourBlockId, String platformList,
                                     IScript script, final ConfigCallback callback) {
        // check network
        if (!isInternetEnvironmentValid(script)) {
            // No request is made on this path, and with a null callback the failure goes
            // unreported.
            if (callback != null) {
                callback.onLoadFailed(3001, "Network disconnect");
            }
            return;
        }
        // The request is built here, at call time, so its header timestamp and device data reflect
        // this call rather than an earlier one.
        sendConfigRequest(getConfigRequest(api, type, appKey, ourBlockId, platformList), type, ourBlockId,
                script, callback);
    }

    /**
     * The config request that syncAggregationConfig sends; the exchange's config (HttpHelper) sends
     * it too.
     */
    public Request getConfigRequest(int api, int type, String appKey, String ourBlockId, String platformList) {
        // Each map entry becomes a top-level key of the body; the JSONArray and JSONObject values
        // stay nested JSON, not quoted strings.
        final String requestUrl = getRequestUrl(api);
        HashMap<String, Object> valuesMap = new HashMap<>();
        valuesMap.put("providerId", PROVIDER_ID);
        valuesMap.put("adType", type);
        valuesMap.put("imp", getImpJsonObj(ourBlockId));
        valuesMap.put("app", getAppJsonObj(appKey));
        valuesMap.put("device", getDeviceJsonObj());
        valuesMap.put("user", getUserJsonObj());
        valuesMap.put("extra", getExtraJsonObj(platformList));
        valuesMap.put("isTest", 0);


        String bodyString = genEntity(valuesMap);
        LogUtil.i(TAG, "[API=" + api + "][type=" + type + "] get config url-->" + requestUrl);
        LogUtil.i(TAG, "[API=" + api + "][type=" + type + "] get config entity-->" + bodyString);
        // Because buildHeader runs during building, a request built long before it is sent carries
        // an older signed timestamp.
        return new Request.Builder()
                .url(requestUrl)
                .method(Connection.Method.POST)
                .headers(buildHeader())
                .content(new JsonContent(bodyString))
                .build();
    }

    private void sendConfigRequest(Request request, final int type, final String ourBlockId, IScript script,
                                   final ConfigCallback callback) {
        request.send(new Callback() {
            @Override
            public void onResponse(Response response) {
                // Only 200 leads to parsing; every other status, including other 2xx codes, takes
                // the 3004 branch.
                int code = response.getCode();
                LogUtil.d(TAG, "onResponse code is " + response.getCode());
                if (code == 200) {
                    String text = response.getBody();
                    LogUtil.d(TAG, "[type=" + type + "] get ad config response-->" + text);
                    // Parsing is wholly up to the script; a non-OK result's code and message reach
                    // the callback unchanged.
                    Result result = script.parseConfig(text);
                    if (result.isOK()) {
                        if (callback != null) {
                            // The block id is stamped only when a callback exists, since otherwise
                            // the result is dropped.
                            result.setBlockID(ourBlockId);
                            callback.onGetConfig(result);
                        }
                    } else {
                        if (callback != null) {
                            callback.onLoadFailed(result.getCode(), result.getMsg());
                        }
                    }
                } else {
                    // A non-200 status is both reported to CheckPlugin with the ad type and sent
                    // to the callback as 3004.
                    CheckPlugin.get().reportConfigError("异常", 3004, type);
                    LogUtil.e(TAG, "[type=" + type + "] response code not 200, code-->" + code);
                    if (callback != null) {
                        callback.onLoadFailed(3004, "HTTP response error.");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Transport failures become 3003 and, unlike the non-200 branch, are not reported
                // to CheckPlugin; the exception itself is neither logged nor passed on.
                if (callback != null) {
                    callback.onLoadFailed(3003, "HTTP request error.");
                }
            }
        });
    }

    /**
     * A JSONException ends the loop early, so entries not yet written are missing, yet the partial
     * object is still returned and sent; HashMap iteration order decides which those are.
     */
    private String genEntity(Map<String, Object> valuesMap) {
        JSONObject jsonObj = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : valuesMap.entrySet()) {
                jsonObj.put(entry.getKey() + "", entry.getValue());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "json data error for post");
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Both endpoints are appended straight to CONFIG_HOST with no separator, so the host value has
     * to end with a slash.
     */
    private String getRequestUrl(int api) {
        /**
         * 根据api的值来进行区分请求的URL
         * api = 2时，进行我方API的请求
         * 其他情况进行DSP API请求
         */
        String requestUrl;
        if (api == 2) {
            requestUrl = ValretixAdsConfig.CONFIG_HOST + "adx/v2/intergration";
        } else {
            requestUrl = ValretixAdsConfig.CONFIG_HOST + "adx/v2/dsp";
        }
        return requestUrl;
    }


    /**
     * The value is Base64 of "providerId,seconds,hash(providerId+seconds)"; for example, at 100500
     * ms seconds is 100, the hashed text is "1100" and the encoded text is "1,100," followed by
     * that hash.
     */
    private Headers.Builder buildHeader() {
        long currentTime = System.currentTimeMillis();
        long seconds = currentTime / 1000;

        String firstStep = PROVIDER_ID + seconds;
        String second = EncryptUtil.encryptSHA1ToString(firstStep);
        String srcText = PROVIDER_ID + "," + seconds + ","
                + second;
        // NO_WRAP: a header value must not hold line breaks.
        String encodeToString = Base64.encodeToString(srcText.getBytes(), Base64.NO_WRAP);
        Headers.Builder builder = new Headers.Builder();
        builder.addHeader("AUTHORIZATION", encodeToString);
        return builder;
    }

    /**
     * A null or empty block id gives an empty array rather than an entry with an empty blockId.
     */
    private JSONArray getImpJsonObj(String blockId) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (!TextUtils.isEmpty(blockId)) {
                JSONObject iObj = new JSONObject();
                iObj.put("blockId", blockId);
                jsonArray.put(iObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Needs ClientProperties.sApplicationContext to be set; calling getConfigRequest directly
     * skips the null check that syncAggregationConfig gets through isNetworkNormal.
     */
    private JSONObject getAppJsonObj(String appKey) {
        JSONObject appObj = new JSONObject();
        try {
            appObj.put("appKey", appKey);
            appObj.put("name", PackageUtil.getAppName(ClientProperties.sApplicationContext));
            appObj.put("bundle", ClientProperties.sApplicationContext.getPackageName());
            appObj.put("version", PackageUtil.getVersionName(ClientProperties.sApplicationContext));
            appObj.put("channelId", IdsUtil.getChannel(ClientProperties.sApplicationContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appObj;
    }

    private JSONObject getUserJsonObj() {
        JSONObject userObj = new JSONObject();
        try {
            userObj.put("id", UDIDUtil.getUdid(ClientProperties.sApplicationContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userObj;
    }

    /**
     * platformList goes out as one string, not parsed into an array; on Android a null value makes
     * put drop the adList key.
     */
    private JSONObject getExtraJsonObj(String platformList) {
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("adList", platformList);
            extraObj.put("sdkVersion", ValretixAdsConfig.SDK_VERSION);
            extraObj.put("isNewUser", AdUtils.isNewUser(ClientProperties.sApplicationContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extraObj;
    }

    private JSONObject getDeviceJsonObj() {
        return getDeviceJSONObj(ClientProperties.sApplicationContext);
    }

    private JSONObject getDeviceJSONObj(Context context) {
        JSONObject deviceObj = new JSONObject();
        // Brand is read and normalized only while the field is empty; lowercasing lets the
        // lowercase switch cases match however the platform capitalizes it.
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
            brand = ContextUtil.stringClean(brand);
            brand = brand.toLowerCase();
        }
        // An empty cleaned brand becomes "UNKNOWN" and brandInt keeps its current value; later
        // calls then see "UNKNOWN", which falls to the default case.
        if (TextUtils.isEmpty(brand)) {
            brand = "UNKNOWN";
        } else {
            // Only an exact lowercase match sets brandInt; any other brand leaves it at 0 on a
            // fresh instance.
            switch (brand) {
                case "samsung":
                    brandInt = 4;
                    break;
                case "oppo":
                    brandInt = 5;
                    break;
                case "huawei":
                    brandInt = 6;
                    break;
                case "vivo":
                    brandInt = 7;
                    break;
                case "xiaomi":
                    brandInt = 8;
                    break;
                case "gionee":
                    brandInt = 9;
                    break;
                case "lenovo":
                    brandInt = 10;
                    break;
                case "tcl":
                    brandInt = 11;
                    break;
                case "lg":
                    brandInt = 12;
                    break;
                case "google":
                    brandInt = 13;
                    break;
                case "sony":
                    brandInt = 14;
                    break;
                default:
                    break;
            }
        }
        if (TextUtils.isEmpty(model)) {
            model = Build.MODEL;
            model = ContextUtil.stringClean(model);
            // Only an exactly empty cleaned model is replaced, and the value is cached like brand.
            if ("".equals(model)) {
                model = "UNKNOWN";
            }
        }
        try {
            //只在主线程中获取userAgent
            Looper looper = Looper.getMainLooper();
            // The Looper check limits the user-agent lookup to the main thread and the empty check
            // limits it to calls where none is cached yet; other threads send whatever is cached,
            // possibly nothing.
            if (Looper.myLooper() == looper && TextUtils.isEmpty(userAgent)) {
                userAgent = SystemUtil.getUserAgent(context);
            }
            deviceObj.put("ua", userAgent);
            deviceObj.put("brand", brandInt);           //brand of the device
            deviceObj.put("model", model);              //model of the device
            deviceObj.put("platform", 1);               //platform of the device  1是android
            deviceObj.put("version", Build.VERSION.RELEASE);               //android version
            final int[] mResolution = SystemUtil.getResolution(context);
            // Joins the first two entries of the returned array with "*", e.g. {1080, 2340} gives
            // "1080*2340"; an array shorter than two throws here.
            String resolution = mResolution[0] + "*" + mResolution[1];
            deviceObj.put("resolution", resolution);     //resolution

            deviceObj.put("operator", SystemUtil.getOperator(context));       //operator
            deviceObj.put("net", SystemUtil.getNetworkType(context));         //network

            // Without READ_PHONE_STATE the device id is sent as "-1" instead of being read.
            if (ContextUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceObj.put("deviceId", SystemUtil.getIMEI(context));
            } else {
                deviceObj.put("deviceId", "-1");
            }

            deviceObj.put("imsi", ContextUtil.getIMEI(context));
            deviceObj.put("andriodId", SystemUtil.getAndroidId(context));    //androidId
            deviceObj.put("mac", DeviceUtil.getMacAddress(context));
            deviceObj.put("screenDirection", SystemUtil.getScreenDirection(context));     //screenDirection
            deviceObj.put("screenSize", SystemUtil.getPhysicalScreenSize(context));
        } catch (JSONException e) {
            // A JSONException leaves the object with only the keys added before it, and that
            // partial object is still sent.
            e.printStackTrace();
        }
        return deviceObj;
    }

    /**
     * Checking Network connection status
     */
    private boolean isNetworkNormal() {
        // A missing application context counts as no network, which also keeps the request
        // builders, all of which read that context, from running.
        if (ClientProperties.sApplicationContext == null) {
            LogUtil.e(TAG, "ClientProperties.sApplicationContext is null!!");
            return false;
        }

        if (!ContextUtil.isNetworkConnected(ClientProperties.sApplicationContext)) {
            LogUtil.w(TAG, "Network connection failed");
            return false;
        }

        return true;
    }

    /**
     * Checking Is the user's network environment right
     */
    public boolean isInternetEnvironmentValid(IScript script) {

        if (!isNetworkNormal()) {
            return false;
        }

        // Before any config is parsed there is no global info, so the first request is allowed on
        // any connection.
        AggregationConfigParser.GlobalConfig globalInfo = script.getGlobalInfo();
        if (globalInfo == null) {
            return true;
        }

        // Zero allows any connection, any other value allows only Wi-Fi; e.g. supportNetworkType 1
        // on mobile data returns false and syncAggregationConfig reports 3001.
        if (globalInfo.supportNetworkType == 0) {
            return true;
        }

        if (NetworkUtil.getNetworkType(ClientProperties.sApplicationContext)
                == NetworkUtil.NetworkType.NETWORK_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * Call back for get original data from server
     */
    public static interface ConfigCallback {

        /**
         * Receives the parsed result already tagged with the requested block id.
         */
        public void onGetConfig(Result result);

        /**
         * Codes come from ADAssistant itself (3001, 3003, 3004) or from the script's failed
         * result.
         */
        public void onLoadFailed(int code, String message);
    }

}
