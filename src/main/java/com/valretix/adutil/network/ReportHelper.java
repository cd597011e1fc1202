/*
 * Sends ad event reports over HTTP. Callers fill a ReportHelper.Builder with named fields, and
 * postReport turns them into one JSON object posted to the stats host. reportToDsp fires a plain
 * GET at an exchange tracking url. Both go through send, which is asynchronous and only logs the
 * outcome, so callers learn nothing of success or failure and nothing is retried. reportChecker
 * writes the same JSON to the debug log instead of sending it.
 */
package com.valretix.adutil.network;

import android.text.TextUtils;

import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.LogUtil;
import com.valretix.network.http.builder.Request;
import com.valretix.network.http.core.Response;
import com.valretix.network.http.core.call.Callback;
import com.valretix.network.http.core.connection.Connection;
import com.valretix.network.http.core.io.JsonContent;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 事件上报：把 Builder 的字段以 JSON POST 到 STAT_HOST
 */
public class ReportHelper {
    private static final String TAG = "ValretixAds_ReportHelper";
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * this one helper, which keeps no per-report state of its own.
     */
    private static final ReportHelper sInstance = new ReportHelper();

    public static ReportHelper getInstance() {
        return sInstance;
    }

    /**
     * A report without an event type has nothing to say and is not sent.
     */
    public void postReport(Builder builder) {
        // setEventType stores the value as a String. A missing or empty value stops the report
        // here, before any request is built.
        String eventType = (String) builder.mFields.get("eventType");
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        send(new Request.Builder()
                .url(ValretixAdsConfig.STAT_HOST + "adx/v2/report")
                .method(Connection.Method.POST)
                .content(new JsonContent(builder.toJson()))
                .build(), "report " + eventType);
    }

    /**
     * Fires one of the exchange's own tracking urls (an ad's show or click url) with a GET.
     */
    public void reportToDsp(String url) {
        send(new Request.Builder().url(url).build(), "dsp report " + url);
    }

    /**
     * Hands the request to the network library's asynchronous send. The what label only feeds the
     * two log lines, giving the event type or url so the log shows which report answered.
     */
    private void send(Request request, final String what) {
        request.send(new Callback() {
            @Override
            public void onResponse(Response response) {
                LogUtil.d(TAG, what + " response code " + response.getCode());
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.w(TAG, what + " failed: " + e);
            }
        });
    }

    /**
     * Shows the report in the debug log, where the checker reads it.
     */
    public void reportChecker(Builder builder) {
        LogUtil.d(TAG, "report: " + builder.toJson());
    }

    /**
     * 一条上报的字段
     */
    public static class Builder implements Serializable {
        /**
         * Insertion-ordered, so the JSON keys come out in the order they were first put. Putting
         * an existing key again replaces its value but keeps its place.
         */
        private final Map<String, Object> mFields = new LinkedHashMap<>();

        public Builder put(String key, Object value) {
            mFields.put(key, value);
            return this;
        }

        public Builder setEventType(String eventType) {
            return put("eventType", eventType);
        }

        public Builder setBlockId(String blockId) {
            return put("blockId", blockId);
        }

        public Builder setThirdBlockID(String thirdBlockId) {
            return put("thirdBlockId", thirdBlockId);
        }

        public Builder setDspId(String dspId) {
            return put("dspId", dspId);
        }

        public Builder setDspVersion(String dspVersion) {
            return put("dspVersion", dspVersion);
        }

        public Builder setAdType(int adType) {
            return put("adType", adType);
        }

        public Builder setSspType(int sspType) {
            return put("sspType", sspType);
        }

        public Builder setBidId(String bidId) {
            return put("bidId", bidId);
        }

        public Builder setOutBidId(String outBidId) {
            return put("outBidId", outBidId);
        }

        public Builder setAdId(String adId) {
            return put("adId", adId);
        }

        public Builder setPrice(float price) {
            return put("price", price);
        }

        public Builder setCurrency(int currency) {
            return put("currency", currency);
        }

        public Builder setOriginalityId(String originalityId) {
            return put("originalityId", originalityId);
        }

        public Builder setChargeType(int chargeType) {
            return put("chargeType", chargeType);
        }

        /**
         * The cache time is how long the ad took from its request to now.
         */
        public Builder recordCacheTime(long requestTime) {
            // Example: an ad requested at 1,000,000 ms and cached now at 1,004,500 ms gets
            // cacheTime 4500. requestTime must also come from System.currentTimeMillis for the
            // difference to mean anything.
            return put("cacheTime", System.currentTimeMillis() - requestTime);
        }

        String toJson() {
            // Built fresh on each call from the current fields, so postReport and reportChecker
            // show whatever had been put up to that moment.
            return new JSONObject(mFields).toString();
        }
    }
}
