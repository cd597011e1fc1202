/*
 * Turns a block's per-platform configs into Advertisers entries, joining each config to its
 * third-party app info by platform name to pick up the app key and secret. A config is dropped
 * when no named app info matches it, when the matched key is empty, or when its show count is used
 * up. Each kept entry gets its rate scaled to a percentage and limitTime converted to
 * milliseconds. Level and name are split out by PlatformGroupName. Priority comes from the
 * priority offsets for priority configs, and is a fixed stub value otherwise. The remaining
 * members are accessors and toString.
 */
package com.valretix.core.crew.bean;

import android.text.TextUtils;

import com.valretix.commom.utils.StringUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.helper.ShowLimitHelper;
import com.valretix.platform.core.PlatformGroupName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Advertisers {

    /**
     * The defaults here apply only to instances not built by from, which sets every field.
     */
    private int index = -1;
    private double rate;
    private int showNumber = -1;
    private int adsVersion = 1;
    private int level = 0;
    private int limitTime = 0;
    private int reqNumber = 0;
    private String thirdPartyBlockId;
    private String extraInfos;
    private boolean isPriorConfig;

    /**
     * For priority configs this is the offset times 100 plus the position in the config list. For
     * normal configs it is PlatformOwner.NORMAL_PLATFORM_STUB_PRIORITY.
     */
    private int mPriority = -1;
    private String thirdPartyName;// 第三方平台名字
    private String thirdPartyAppKey;// 第三方应用id
    private String thirdPartyAppSecret;// 第三方应用秘钥

    /**
     * Null blockConfigs or thirdPartyAppInfo gives an empty list. The output keeps the order of
     * blockConfigs, minus any dropped entries.
     */
    public static List<Advertisers> from(List<AggregationConfigParser.BlockConfig> blockConfigs, List<AggregationConfigParser.ThirdPartyAppInfo> thirdPartyAppInfo, Map<String, Integer> priorityOffsetInfo) {
        if (blockConfigs == null || thirdPartyAppInfo == null) {
            return new ArrayList<>();
        }

        List<Advertisers> advertisers = new ArrayList<>();

        for (int index = 0; index < blockConfigs.size(); index++) {

            AggregationConfigParser.BlockConfig config = blockConfigs.get(index);

            // 下面的情况直接丢弃
            AggregationConfigParser.ThirdPartyAppInfo thirdPartyInfo = null;
            // App infos with an empty name are skipped, and the first one whose name equals
            // config.thirdPartyName wins.
            for (int i = 0; i < thirdPartyAppInfo.size(); i++) {
                if (StringUtil.isEmpty(thirdPartyAppInfo.get(i).thirdPartyName)) {
                    continue;
                }

                if (thirdPartyAppInfo.get(i).thirdPartyName.equals(config.thirdPartyName)) {
                    thirdPartyInfo = thirdPartyAppInfo.get(i);
                    break;
                }
            }

            // 保护，防止thirdPartyInfo为空导致程序崩溃
            if (thirdPartyInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(thirdPartyInfo.thirdPartyAppkey)) {
                continue;
            }
            // 是否达到广告显示上限，达到了上限，就放弃
            if (config.showNumber > 0) {
                // The limit key is built from the third-party block id, the platform name and the
                // priority flag. A showNumber of 0 or below skips the check.
                String curLimitID = ShowLimitHelper.getThirdPartShowLimitMark(config.thirdPartyBlockId, thirdPartyInfo.thirdPartyName, config.isPriorConfig);
                ShowLimitHelper.updateDay(curLimitID);
                boolean isOutOfShowLimit = ShowLimitHelper.isOutOfShowLimit(curLimitID, config.showNumber);
                if (isOutOfShowLimit) {
                    continue;
                }
            }

            // 下面是第三方广告在配置下发的级别和名字
            PlatformGroupName groupName = new PlatformGroupName(thirdPartyInfo.thirdPartyName);


            Advertisers adv = new Advertisers();
            adv.setIndex(config.index);
            // For example, a configured rate of 0.25 is stored as 25.0.
            adv.setRate(config.rate * 100.0);// 放大一百倍，按百分比配置
            adv.setShowNumber(config.showNumber);
            adv.setAdsVersion(config.adsVersion);
            // For example, 30 seconds becomes 30000.
            adv.setLimitTime(config.limitTime * 1000);// 单位是秒，所以要乘1000
            adv.setReqNumber(config.reqNumber);
            adv.setThirdPartyBlockId(config.thirdPartyBlockId);
            adv.setExtraInfos(config.extraInfos);
            adv.setPriorConfig(config.isPriorConfig);
            adv.setLevel(groupName.getLevel());
            adv.setThirdPartyName(groupName.getPlatformName());

            adv.setThirdPartyAppKey(thirdPartyInfo.thirdPartyAppkey);
            adv.setThirdPartyAppSecret(thirdPartyInfo.thirdPartyAppsecret);

            if (config.isPriorConfig) {
                // index is the position in blockConfigs, not config.index, and the offset is
                // looked up by the raw configured name. For example, an offset of 2 at position 3
                // gives priority 203.
                int priorityValue = priorityOffsetInfo.get(thirdPartyInfo.thirdPartyName) * 100 + index;
                adv.setPriority(priorityValue);
            } else {
                adv.setPriority(PlatformOwner.NORMAL_PLATFORM_STUB_PRIORITY);
            }

            advertisers.add(adv);

        }

        return advertisers;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A percentage when built by from, already multiplied by 100.
     */
    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public int getAdsVersion() {
        return adsVersion;
    }

    public void setAdsVersion(int adsVersion) {
        this.adsVersion = adsVersion;
    }

    /**
     * In milliseconds when built by from.
     */
    public int getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public String getThirdPartyBlockId() {
        return thirdPartyBlockId;
    }

    public void setThirdPartyBlockId(String thirdPartyBlockId) {
        this.thirdPartyBlockId = thirdPartyBlockId;
    }

    public String getExtraInfos() {
        return extraInfos;
    }

    public void setExtraInfos(String extraInfos) {
        this.extraInfos = extraInfos;
    }

    public boolean isPriorConfig() {
        return isPriorConfig;
    }

    public void setPriorConfig(boolean priorConfig) {
        isPriorConfig = priorConfig;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    public String getThirdPartyAppKey() {
        return thirdPartyAppKey;
    }

    public void setThirdPartyAppKey(String thirdPartyAppKey) {
        this.thirdPartyAppKey = thirdPartyAppKey;
    }

    public String getThirdPartyAppSecret() {
        return thirdPartyAppSecret;
    }

    public void setThirdPartyAppSecret(String thirdPartyAppSecret) {
        this.thirdPartyAppSecret = thirdPartyAppSecret;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getReqNumber() {
        return reqNumber;
    }

    public void setReqNumber(int reqNumber) {
        this.reqNumber = reqNumber;
    }

    @Override
    public String toString() {
        // Lists every field except level and reqNumber.
        return "Advertisers{" +
                "index=" + index +
                ", rate=" + rate +
                ", showNumber=" + showNumber +
                ", adsVersion=" + adsVersion +
                ", limitTime=" + limitTime +
                ", thirdPartyBlockId='" + thirdPartyBlockId + '\'' +
                ", extraInfos='" + extraInfos + '\'' +
                ", isPriorConfig=" + isPriorConfig +
                ", mPriority=" + mPriority +
                ", thirdPartyName='" + thirdPartyName + '\'' +
                ", thirdPartyAppKey='" + thirdPartyAppKey + '\'' +
                ", thirdPartyAppSecret='" + thirdPartyAppSecret + '\'' +
                '}';
    }
}
