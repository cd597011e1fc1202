/*
 * Fetches and filters the DSP ad configuration for one AdxMedia. loadAdxConfig reports event "01",
 * sends the DSP request for the subclass's ad type, and hands a non-empty HTTP 200 body to
 * parseConfig. parseConfig decodes the "data" object into AdData and drops plans that lack basic
 * info or whose install-direct package is already installed. Each failure the code checks for,
 * from HTTP errors and JSON errors to an empty plan list, ends in an mMedia.onLoadConfigFailed
 * call with its own code. On success it reports event "02" and passes the AdData to
 * mMedia.onLoadConfigSucceed.
 */
package com.valretix.room.valretix.adx.base;

import android.text.TextUtils;

import com.valretix.ads.checker.CheckPlugin;
import com.valretix.adutil.network.HttpHelper;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.helper.WorkCountDownTimer;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.common.utils.ContextUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bus.station.ReportStation;
import com.valretix.core.report.BaseReportBean;
import com.valretix.network.http.builder.Request;
import com.valretix.network.http.core.Response;
import com.valretix.network.http.core.call.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdxConfig {


    private WorkCountDownTimer mCountDownTimer;
    private WorkCountDownTimer.OnFinishListener onFinishListener;

    /**
     * The ad type goes into the request, the log lines, config-error reports and every report
     * bean.
     */
    abstract protected int getAdType();

    private String TAG = "";

    /**
     * Receives every success and failure result of loading; it is set once in the constructor.
     */
    private AdxMedia mMedia;

    public AdxConfig(AdxMedia media) {
        // The tag carries the concrete subclass's simple name, so log lines show which ad type's
        // config produced them.
        TAG = "ValretixAds_" + getClass().getSimpleName();
        mMedia = media;
    }

    /**
     * Returns the filtered AdData, or null after it has already reported the reason to mMedia, so
     * a caller acts only on a non-null result and does not report again.
     */
    protected AdData parseConfig(String configStr, String mediaBlockId) {
        try {
            JSONObject json = new JSONObject(configStr);
            // optInt returns 0 when "ret" is missing, so a body without "ret" is treated as
            // success and goes on to read "data".
            if (0 == json.optInt("ret")) {
                JSONObject obj = json.optJSONObject("data");
                if (null == obj) {
                    LogUtil.e(TAG, "response key \"data\" is empty");
                    mMedia.onLoadConfigFailed(5005,
                            "failed to parse config");
                    return null;
                }
                // A top-level devMode of exactly "YES" turns the global DEV_MODE_2 flag on and
                // calls notifyConfigChange; any other value leaves the flag as it was and never
                // resets it.
                if ("YES".equals(json.optString("devMode"))) {
                    ValretixAdsConfig.DEV_MODE_2 = true;
                    ValretixAdsConfig.notifyConfigChange((short) 0);
                }

                //解析json，得到广告配置实体
                AdData adData = new AdData();
                adData.decode(obj);
                adData.setBlockId(mediaBlockId);
                if (null == adData.getAdInfos() || adData.getAdInfos().size() == 0) {
                    mMedia.onLoadConfigFailed(5011,
                            "get dsp config, but it's content is empty.");
                    return null;
                }

                /**
                 * 安装直达点击/重复下载校验
                 * 比对已安装的package name
                 */
                List<AdData.AdInfo> excludeInfo = new ArrayList<>();
                for (AdData.AdInfo curInfo : adData.getAdInfos()) {
                    //basic information missing,exclude this plan
                    if (null == curInfo.getBasicInfo()) {
                        excludeInfo.add(curInfo);
                        LogUtil.w(TAG, "exclude plan that lack of information, dsp id=" +
                                curInfo.getpDspId() + " bid is=" + curInfo.getpBidId());
                        continue;
                    }

                    //installation direct and already installed,exclude this plan
                    if (curInfo.getBasicInfo().getInstallDirectType() == 1 &&
                            !TextUtils.isEmpty(curInfo.getBasicInfo().getPackageName()) &&
                            ContextUtil.isApplicationInstalled(ClientProperties.
                                            sApplicationContext,
                                    curInfo.getBasicInfo().getPackageName())) {
                        excludeInfo.add(curInfo);
                        LogUtil.w(TAG, "exclude plan it has been installed. dsp id=" +
                                curInfo.getpDspId() + " bid=" + curInfo.getpBidId() +
                                " package name is=" + curInfo.getBasicInfo().getPackageName());
                    }
                }

                for (AdData.AdInfo info : excludeInfo) {
                    adData.getAdInfos().remove(info);
                }

                // This is reached only when at least one plan was decoded, so code 501201 means
                // the filtering removed every one of them.
                if (adData.getAdInfos().size() == 0) {
                    mMedia.onLoadConfigFailed(501201,
                            "parse dsp plan, all of they are eliminate.");
                    return null;
                }

                return adData;
            } else {
                LogUtil.e(TAG,
                        "response key \"ret\" Not equal 0");
                // The non-zero ret is reported to CheckPlugin with the ad type and also put in the
                // failure message; for example, ret 3 gives "service code is 3".
                int retcode = json.optInt("ret");
                CheckPlugin.get().reportConfigError("异常", retcode, getAdType());
                mMedia.onLoadConfigFailed(5006,
                        "service code is " + retcode);
                return null;
            }

        } catch (JSONException e) {
            LogUtil.e(TAG, "response not valid aggregate config json：\n"
                    + LogUtil.getStackTrace(e));
            mMedia.onLoadConfigFailed(500501,
                    "config format of json is invalid.");
            return null;
        }
    }

    /**
     * Sends the request asynchronously, so results arrive only through mMedia callbacks. Event
     * "01" is reported before sending, whatever the outcome.
     */
    public void loadAdxConfig(final String appKey, final String mediaBlockId) {
        report("01", mediaBlockId, null);

        Request request = HttpHelper.getInstance()
                .getDSPRequest(1, getAdType(), appKey, mediaBlockId, "");
        request.send(new Callback() {

            @Override
            public void onResponse(Response response) {
                if (response.getCode() == 200) {
                    String configStr = response.getBody();
                    if (!TextUtils.isEmpty(configStr)) {
                        LogUtil.d(TAG, "[type=" + getAdType() + "] " +
                                "this is aggregate config: ->>>  " + configStr);
                        AdData adData = parseConfig(configStr, mediaBlockId);

                        if (null != adData) {
                            // Event "02" carries the first remaining plan, which exists because
                            // parseConfig returns non-null only when the list is not empty.
                            report("02", mediaBlockId,
                                    adData.getAdInfos().get(0));
                            mMedia.onLoadConfigSucceed(adData);
                        }
                    } else {
                        LogUtil.d(TAG, "[type=" + getAdType() + "] " +
                                "this is aggregate config: null ");
                        mMedia.onLoadConfigFailed(500101,
                                "Response body if empty");
                    }
                } else {
                    LogUtil.e(TAG, "response code not 200, code-->" +
                            response.getCode());
                    mMedia.onLoadConfigFailed(3004,
                            "HTTP response error. " + "--- " + response.getCode());
                }
            }

            @Override
            public void onFailure(Exception e) {
                LogUtil.d(TAG, "get aggregate config failed:\n" +
                        LogUtil.getStackTrace(e));
                // Transport failures reuse code 5006, the same code as a non-zero service ret, so
                // the two differ only in their message.
                mMedia.onLoadConfigFailed(5006, e.getMessage());
            }
        });
    }

    /**
     * Every report is tagged with the ad type and ssType 1; adInfo may be null, as it is for event
     * "01".
     */
    protected void report(String event, String blockId, AdData.AdInfo adInfo) {
        BaseReportBean reportBean = new BaseReportBean(event, getAdType());
        reportBean.setOurBlockId(blockId).setSsType(1).setExtraInfo(adInfo);
        ReportStation.getInstance().report(reportBean);
    }
}
