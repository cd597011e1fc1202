/*
 * Decodes the aggregation config JSON answer into plain public-field objects. decode reads ret and
 * msg, then RealConfig.decode walks data: optional serverInfo and globalConfig objects, arrays of
 * our blocks, third-party block configs and third-party app credentials, and a name-to-integer
 * priorityOffsets map. Missing optional fields take org.json defaults, while a missing ret,
 * ourBlockId, blockId or thirdPartyName throws and turns the whole decode into null.
 */
package com.valretix.core.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 聚合配置：服务器返回的 JSON 解码后的结构
 */
public class AggregationConfigParser {
    public int ret;
    public String msg;
    public RealConfig data;

    /**
     * @return null when the text is not a config answer (not JSON, or no ret)
     */
    public static AggregationConfigParser decode(String json) {
        try {
            JSONObject root = new JSONObject(json);
            AggregationConfigParser parser = new AggregationConfigParser();
            // getInt throws when ret is absent or not numeric (a numeric string such as "0" is
            // accepted), so such an answer returns null rather than a parser with ret 0.
            parser.ret = root.getInt("ret");
            parser.msg = root.optString("msg");
            JSONObject data = root.optJSONObject("data");
            // Without a data object, data stays null even though ret was read, so callers must
            // check it.
            if (data != null) {
                parser.data = RealConfig.decode(data);
            }
            return parser;
        } catch (JSONException e) {
            // Any JSONException, including one from a required field deep in RealConfig.decode,
            // discards the whole answer: one bad block entry gives null, not a partial config.
            return null;
        }
    }

    /**
     * Substitutes an empty array for a missing or non-array field, so the loops below run zero
     * times instead of failing.
     */
    private static JSONArray array(JSONObject obj, String name) {
        JSONArray array = obj.optJSONArray(name);
        return array == null ? new JSONArray() : array;
    }

    public static class RealConfig {
        public ServerInfo serverInfo;
        public GlobalConfig globalConfig;
        public List<AppBlockInfo> appBlockIdList = new ArrayList<>();
        public List<AppBlockConfig> thirdBlockList = new ArrayList<>();
        public List<ThirdPartyAppInfo> thirdPartyAppInfo = new ArrayList<>();
        public Map<String, Integer> priorityOffsets = new HashMap<>();

        /**
         * serverInfo and globalConfig stay null when absent, unlike the lists and the map, which
         * stay empty but non-null.
         */
        static RealConfig decode(JSONObject data) throws JSONException {
            RealConfig config = new RealConfig();
            JSONObject serverInfo = data.optJSONObject("serverInfo");
            if (serverInfo != null) {
                config.serverInfo = new ServerInfo();
                config.serverInfo.configId = serverInfo.optString("configId");
            }
            JSONObject global = data.optJSONObject("globalConfig");
            if (global != null) {
                config.globalConfig = new GlobalConfig();
                // optInt gives 0 when the field is absent, which GlobalConfig reads as any
                // network.
                config.globalConfig.supportNetworkType = global.optInt("supportNetworkType");
                config.globalConfig.icon = global.optString("icon");
                config.globalConfig.appName = global.optString("appName");
                config.globalConfig.appDesc = global.optString("appDesc");
            }
            JSONArray blocks = array(data, "appBlockIdList");
            for (int i = 0; i < blocks.length(); i++) {
                // getJSONObject throws when an element is not an object, failing the whole decode.
                JSONObject obj = blocks.getJSONObject(i);
                AppBlockInfo info = new AppBlockInfo();
                info.ourBlockId = obj.getString("ourBlockId");
                info.blockIdName = obj.optString("blockIdName");
                info.rate = obj.optDouble("rate", 0);
                info.showLimit = obj.optString("showLimit");
                info.showLimitNumber = obj.optInt("showLimitNumber");
                config.appBlockIdList.add(info);
            }
            JSONArray thirdBlocks = array(data, "thirdBlockList");
            for (int i = 0; i < thirdBlocks.length(); i++) {
                JSONObject obj = thirdBlocks.getJSONObject(i);
                AppBlockConfig blockConfig = new AppBlockConfig();
                blockConfig.blockId = obj.getString("blockId");
                // Both lists use the same decoder; the flag records which list an entry came from,
                // so an entry under "prioritConfig" gets isPriorConfig true.
                blockConfig.prioritConfig = BlockConfig.decode(array(obj, "prioritConfig"), true);
                blockConfig.generalConfigs = BlockConfig.decode(array(obj, "generalConfigs"), false);
                config.thirdBlockList.add(blockConfig);
            }
            JSONArray apps = array(data, "thirdPartyAppInfo");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject obj = apps.getJSONObject(i);
                ThirdPartyAppInfo app = new ThirdPartyAppInfo();
                app.thirdPartyName = obj.optString("thirdPartyName");
                app.thirdPartyAppkey = obj.optString("thirdPartyAppkey");
                app.thirdPartyAppsecret = obj.optString("thirdPartyAppsecret");
                config.thirdPartyAppInfo.add(app);
            }
            JSONObject offsets = data.optJSONObject("priorityOffsets");
            if (offsets != null) {
                Iterator<String> names = offsets.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    // getInt throws on a non-numeric value; for {"a":2,"b":-1} the map holds a→2
                    // and b→-1.
                    config.priorityOffsets.put(name, offsets.getInt(name));
                }
            }
            return config;
        }
    }

    public static class ServerInfo {
        public String configId;
    }

    public static class GlobalConfig {
        /**
         * 0: any network, otherwise Wi-Fi only
         */
        public int supportNetworkType;
        public String icon;
        public String appName;
        public String appDesc;
    }

    public static class AppBlockInfo {
        public String ourBlockId;
        public String blockIdName;
        public double rate;
        public String showLimit;
        public int showLimitNumber;
    }

    public static class AppBlockConfig {
        public String blockId;
        /**
         * After decode these lists are never null, only possibly empty.
         */
        public List<BlockConfig> prioritConfig;
        public List<BlockConfig> generalConfigs;
    }

    public static class BlockConfig {
        public String thirdPartyName;
        public String thirdPartyBlockId;
        public int index;
        public double rate;
        public int showNumber;
        public int adsVersion;
        public int limitTime;
        public int reqNumber;
        public String extraInfos;
        /**
         * Set from the list the entry sits in: true for prioritConfig.
         */
        public boolean isPriorConfig;

        /**
         * Builds one BlockConfig per element in array order; thirdPartyName is required, every
         * other field falls back to a default.
         */
        static List<BlockConfig> decode(JSONArray array, boolean isPriorConfig) throws JSONException {
            List<BlockConfig> configs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                BlockConfig config = new BlockConfig();
                config.thirdPartyName = obj.getString("thirdPartyName");
                config.thirdPartyBlockId = obj.optString("thirdPartyBlockId");
                config.index = obj.optInt("index");
                config.rate = obj.optDouble("rate", 0);
                config.showNumber = obj.optInt("showNumber");
                // adsVersion defaults to 1 when absent, while the other integer fields default to
                // 0.
                config.adsVersion = obj.optInt("adsVersion", 1);
                config.limitTime = obj.optInt("limitTime");
                config.reqNumber = obj.optInt("reqNumber");
                // When extraInfos is a nested object, optString returns its JSON text, so it is
                // kept unparsed.
                config.extraInfos = obj.optString("extraInfos");
                config.isPriorConfig = isPriorConfig;
                configs.add(config);
            }
            return configs;
        }
    }

    public static class ThirdPartyAppInfo {
        public String thirdPartyName;
        public String thirdPartyAppkey;
        public String thirdPartyAppsecret;
    }
}
