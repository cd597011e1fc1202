/*
 * Keeps the parsed ad configuration for one ad type, which the subclass fixes through
 * getADTypeOnChild. parseConfig decodes the server's JSON, records the status code, stores the
 * config, saves it through ConfigManager and passes it to parseFrom, which builds the block-id map
 * of ADSpaceInfo and reports the config id. Failures are reported to CheckPlugin and returned as a
 * Result rather than thrown. The stored config and status code then drive isNeedRefresh,
 * getGlobalInfo (read by the network check before the next request) and the space lookups.
 */
package com.valretix.core.crew;

import android.text.TextUtils;
import android.util.Log;

import com.valretix.ads.checker.CheckPlugin;
import com.valretix.adutil.collect.ADTransportManager;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.config.ConfigManager;
import com.valretix.core.crew.bean.ADSpaceInfo;
import com.valretix.core.crew.bean.Result;
import com.valretix.ioc.module.ICheckerPlug;
import com.valretix.ioc.module.base.IModule;
import com.valretix.ioc.module.base.ModuleManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 主要功能：解析服务器返回的配置信息，将其转换为对应的结构体，并保存
 *
 */
public abstract class Script implements IScript{
    /*
    *  Terminology explanation:
    * RealConfig： network original data got from server
    *
     */
    private String TAG = "tag_valretixScript";

    /**
     * Becomes the server's ret on each decoded reply, or 1500 when parsing yields no spaces; 3002,
     * 3003 and 1500 keep isNeedRefresh from returning true.
     */
    private int mStateCode = 1;                                   //status code returned by server

    /**
     * Replaced as a whole by each parseFrom run rather than merged.
     */
    Map<String, ADSpaceInfo> mSpaceInfo = new HashMap<String, ADSpaceInfo>();
    /**
     * Assigned only on a successful reply with data and never cleared in this class, so once set
     * isNeedRefresh stays false.
     */
    protected AggregationConfigParser.RealConfig mConfig = null;
    private int mType = 0;

    /**
     * Stays null when no checker module is registered, in which case the config id is not
     * reported.
     */
    private ICheckerPlug mCheckModulePlug;

    /**
     * 上层插件实现的抽象方法，可获取当前插件广告类型
     *
     * @return 广告类型
     */
    protected abstract int getADTypeOnChild();

    /**
     * 获取网络配置失败时是否使用缓存，由子类实现
     *
     * @return 当为true时, 使用缓存数据，false则不使用缓存
     */
    protected abstract boolean useCacheOnGetConfigFailed();

    /**
     * 子类,用来判断是否需要刷新
     */
    protected abstract boolean isNeedRefreshOnChild();

    public Script() {

        // Uses the concrete subclass name, so each ad type logs under its own tag.
        TAG = "ValretixAds_"+this.getClass().getSimpleName();

        // Called from the constructor before subclass fields are initialized, so getADTypeOnChild must
        // not depend on subclass instance fields.
        this.mType = getADTypeOnChild();

        //载入检查插件，用于上报configId
        IModule checkModule = ModuleManager.getInstance().getModule(ICheckerPlug.class);
        if (null != checkModule) {
            mCheckModulePlug = (ICheckerPlug) checkModule;
        }
    }

    /**
     * 获取当前插件对应的广告类型
     */
    public int getADType() {
        return mType;
    }

    /**
     * isNeedRefresh() be used to judge whether need to update config data
     */
    public boolean isNeedRefresh() {
        //配置未加载，且应用、广告类型未被关闭、存在可用平台时才需要刷新
        boolean isNeedRefresh = mConfig == null && (mStateCode != 3002)
                && (mStateCode != 3003)
                && (mStateCode != 1500)
                && !isNeedRefreshOnChild();
        //条件满足返回true，意味着需要去进行更新

        return isNeedRefresh;
    }


    /**
     * parse the config data returned from server
     * @param  body json string original data
     * @return parse result
     */
    public Result parseConfig(String body) {
        try {
            // An empty body always returns 5004, whatever useCacheOnGetConfigFailed says.
            if (TextUtils.isEmpty(body)) {
                if (useCacheOnGetConfigFailed()) {
                    ConfigManager.get().getConfig(getADType());
                }
                CheckPlugin.get().reportConfigError("异常", 5004, mType);
                return new Result(false, 5004,
                        "Data returned from server is empty.");
            }

            /**
             * parse original data to RealConfig
             */
            LogUtil.d(TAG, "receive aggregation data --> " + body);
            // A null decode result skips both branches and reaches the 5003 return after the try.
            AggregationConfigParser configObj = AggregationConfigParser.decode(body);
            if (configObj != null) {
                // Stored before the check so a closed app or ad type (3002, 3003) stops later
                // refreshes.
                mStateCode = configObj.ret;
                if (configObj.ret != 0) {
                    //上报服务器状态码异常
                    CheckPlugin.get().reportConfigError("异常", configObj.ret, mType);
                    ConfigManager.get().saveNetworkConfig(null, mType, !useCacheOnGetConfigFailed());
                    LogUtil.e(TAG, "[type=" + mType + "] Data error from server.  "
                            + "Error code is " + configObj.ret + ", error message is " + configObj.msg);
                    // Server codes 3002 and 3003 become 5008 and 5009; any other nonzero ret
                    // becomes 5002 with the server code and message appended.
                    if (configObj.ret == 3002) {
                        return new Result(false, 5008, "App state is closed.");
                    } else if (configObj.ret == 3003) {
                        return new Result(false, 5009,
                                "the state of type of ad is closed.");
                    }
                    return new Result(false, 5002, "Data error from server.  "
                            + configObj.ret + " " + configObj.msg);
                } else {
                    if (configObj.data != null) {
                        mConfig = configObj.data;

                        LogUtil.d(TAG, "[type=" + mType + "] Load network config successfully.");
                        ConfigManager.get().saveNetworkConfig(configObj.data, mType, !useCacheOnGetConfigFailed());

                        // mConfig is set before parseFrom, so even a failed parse leaves the
                        // config loaded for isNeedRefresh, getServerInfo and getGlobalInfo.
                        return parseFrom(mConfig);

                    } else {
                        CheckPlugin.get().reportConfigError("异常", 5004, mType);
                        LogUtil.e(TAG, "[type=" + mType + "] Data returned from server is empty.");
                        // With the cache enabled nothing is returned here, so control reaches the
                        // 5003 return after the try.
                        if (!useCacheOnGetConfigFailed()) {
                            return new Result(false, 5004,
                                    "Data returned from server is empty.");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, from decoding or elsewhere in the try, ends as 5003.
            LogUtil.d(TAG, "Failed to parse response of ad config");
            //上报服务器状态码异常
            CheckPlugin.get().reportConfigError("异常", 5003, mType);
            return new Result(false, 5003, "Syntax error in network configuration.");
        }
        CheckPlugin.get().reportConfigError("异常", 5003, mType);
        return new Result(false, 5003, "Syntax error in network configuration.");
    }

    /**
     * parse original data to result
     * @param data original config data
     * @return parse result
     */
    private Result parseFrom(AggregationConfigParser.RealConfig data) {
        try {
            /**
             * start parse data part by part
             */

            LogUtil.d(TAG, "start to parse AD space");
            /**once: business data*/
            mSpaceInfo = ADSpaceInfo.from(data);


            //向检查插件上报configId
            AggregationConfigParser.ServerInfo serverInfo = data.serverInfo;
            if (null != serverInfo) {
                if (null != mCheckModulePlug) {
                    mCheckModulePlug.reportConfigId(serverInfo.configId);
                }
            }

            // An empty space map sets mStateCode to 1500, which blocks further refreshes through
            // isNeedRefresh.
            if (mSpaceInfo.size() == 0) {
                mStateCode = 1500;
                // The reported code matches the 1500 stored in mStateCode and returned in the
                // Result.
                CheckPlugin.get().reportConfigError("异常", 1500, mType);
                return new Result()
                        .setCode(mStateCode)
                        .setMsg("No available platform. use developer method to get more msg")
                        .setOK(false);
            }

            /**collect the block ids of the parsed AD spaces*/
            ADTransportManager.collectADInfo(mType, mSpaceInfo.keySet().iterator());


        } catch (Exception exception) {
            // Reports 5001 to CheckPlugin yet returns 5005 to the caller.
            exception.printStackTrace();
            Log.d(TAG, "try to parse Aggregation data , but failed, " +
                    "caused by : " + exception.getMessage());

            //上报服务器状态码异常
            CheckPlugin.get().reportConfigError("异常", 5001, mType);
            // If ADSpaceInfo.from returned null, the size check threw and landed here, and this
            // leaves an empty map for later lookups.
            if (null == mSpaceInfo) {
                mSpaceInfo = new HashMap<String, ADSpaceInfo>();
            }

            return new Result(false, 5005, "failed to parse configError details：" + exception.getMessage());
        }

        // Code 1 with OK true marks success, reached only when at least one space was parsed.
        return new Result(true, 1, "success");

    }


    /**
     * Get serverInfo for next step, example configId
     */
    public AggregationConfigParser.ServerInfo getServerInfo() {
        // Null until a reply with data has been stored.
        if (null != mConfig && null != mConfig.serverInfo) {
            return mConfig.serverInfo;
        }
        return null;
    }


    /**
     * Get global data for next step, example supported network type
     */
    public AggregationConfigParser.GlobalConfig getGlobalInfo() {
        if (null != mConfig && null != mConfig.globalConfig) {
            return mConfig.globalConfig;
        }
        return null;
    }


    /**
     * get space info
     */
    public Map<String, ADSpaceInfo> getADSpaceInfo() {
        // Returns the live map, so changes made by callers alter this script's state.
        return mSpaceInfo;
    }


    /**
     * get space info by blockId
     */
    public ADSpaceInfo getADSpaceInfoBy(String ourBlockID) {
        return mSpaceInfo.get(ourBlockID);
    }

    /**
     * get block ids of the current AD spaces
     */
    public Set<String> getValidMediaBlockId() {
        // The key set is a live view of the current map; a later parse replaces the map, and a set
        // taken earlier keeps the old keys.
        if (null == mSpaceInfo) {
            return new HashSet<String>();
        }
        return mSpaceInfo.keySet();
    }



}
