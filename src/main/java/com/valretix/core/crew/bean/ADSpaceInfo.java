/*
 * Builds a map from our block id to ADSpaceInfo out of a parsed aggregation config. A block is
 * kept only if it is within its show limit as checked by ShowLimitHelper, has a matching
 * thirdBlockList entry, and ends up with at least one advertiser. Each kept entry holds the
 * block's rate, show-limit fields and name, plus priority and normal Advertisers lists produced by
 * Advertisers.from. The rest of the class is plain getters and setters.
 */
package com.valretix.core.crew.bean;

import android.text.TextUtils;

import com.valretix.commom.utils.LogUtil;
import com.valretix.core.bean.AggregationConfigParser;
import com.valretix.core.helper.ShowLimitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ADSpaceInfo {
    private static final String TAG = "ValretixAds__ADSpaceInfo";

    /**
     * -1 until from copies appBlockConfig.showLimitNumber into it.
     */
    private int showLimitNumber = -1;
    private String ourBlockId;
    private String showLimit;
    private double rate;
    private String blockIdName;
    private List<Advertisers> normalAdvertisers;
    private List<Advertisers> priorityAdvertisers;

    /**
     * A null config gives an empty map. Entries are keyed by ourBlockId, so a later block with the
     * same id replaces an earlier one.
     */
    public static Map<String, ADSpaceInfo> from(AggregationConfigParser.RealConfig config) {
        if (config == null) {
            return new HashMap<>();
        }

        Map<String, ADSpaceInfo> adSpaceInfo = new HashMap<>();

        for (AggregationConfigParser.AppBlockInfo appBlockConfig : config.appBlockIdList) {

            // 如果appBlockIdList内的元素的显示次数限制为空或0的话，就不检查显示上限

            if (!TextUtils.isEmpty(appBlockConfig.showLimit) && !TextUtils.equals(appBlockConfig.showLimit, "0")) {

                // The string showLimit only decides whether the check runs. The limit passed to
                // isOutOfShowLimit is the numeric showLimitNumber. For example, "3" runs the
                // check, while "" or "0" skips it. updateDay on the block id always precedes the
                // check, and a block over its limit is left out of the map entirely.
                ShowLimitHelper.updateDay(appBlockConfig.ourBlockId);
                boolean isOutOfShowLimit = ShowLimitHelper.isOutOfShowLimit(appBlockConfig.ourBlockId, appBlockConfig.showLimitNumber);
                if (isOutOfShowLimit) {
                    continue;
                }
            }

            // thirdBlockList中可能没有对应的配置，所以要进行判断是否为空
            AggregationConfigParser.AppBlockConfig blockConfig = null;
            // Linear search; the first entry whose blockId equals ourBlockId wins, and later
            // duplicates are never reached.
            for (AggregationConfigParser.AppBlockConfig bc : config.thirdBlockList) {
                if (bc.blockId.equals(appBlockConfig.ourBlockId)) {
                    blockConfig = bc;
                    break;
                }
            }
            if (blockConfig == null) {
                continue;
            }

            ADSpaceInfo space = new ADSpaceInfo();
            // Both lists use the same app info and priority offsets; only the source config list
            // differs.
            space.priorityAdvertisers = Advertisers.from(blockConfig.prioritConfig, config.thirdPartyAppInfo, config.priorityOffsets);
            space.normalAdvertisers = Advertisers.from(blockConfig.generalConfigs, config.thirdPartyAppInfo, config.priorityOffsets);

            // 优先级都没有就不能显示了
            if (space.normalAdvertisers.size() == 0 && space.priorityAdvertisers.size() == 0) {
                continue;
            }

            // Fields are set only after the empty-list check, so a skipped block never leaves a
            // half-filled entry.
            space.setRate(appBlockConfig.rate);
            space.setShowLimitNumber(appBlockConfig.showLimitNumber);
            space.setShowLimit(appBlockConfig.showLimit);
            space.setOurBlockId(appBlockConfig.ourBlockId);
            space.setBlockIdName(appBlockConfig.blockIdName);

            adSpaceInfo.put(space.ourBlockId, space);
            LogUtil.d(TAG, "parse AD space , current block id is " + space.getOurBlockId() + ", ad size of advertiser is " + (space.getNormalAdvertisers().size() + space.getPriorityAdvertisers().size()));
        }

        return adSpaceInfo;
    }

    public List<Advertisers> getPriorityAdvertisers() {
        return priorityAdvertisers;
    }

    public void setPriorityAdvertisers(List<Advertisers> priorityAdvertisers) {
        this.priorityAdvertisers = priorityAdvertisers;
    }

    /**
     * Copied unscaled from appBlockConfig.rate, whereas Advertisers.from multiplies each
     * advertiser's rate by 100.
     */
    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public int getShowLimitNumber() {
        return showLimitNumber;
    }

    public void setShowLimitNumber(int showLimitNumber) {
        this.showLimitNumber = showLimitNumber;
    }

    /**
     * The raw string form, which from uses only to decide whether to apply the limit.
     */
    public String getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(String showLimit) {
        this.showLimit = showLimit;
    }

    public String getOurBlockId() {
        return ourBlockId;
    }

    public void setOurBlockId(String ourBlockId) {
        this.ourBlockId = ourBlockId;
    }

    public String getBlockIdName() {
        return blockIdName;
    }

    public void setBlockIdName(String blockIdName) {
        this.blockIdName = blockIdName;
    }

    /**
     * Never null when built by from, though it may be empty; at least one of the two lists is
     * non-empty.
     */
    public List<Advertisers> getNormalAdvertisers() {
        return normalAdvertisers;
    }

    public void setNormalAdvertisers(List<Advertisers> normalAdvertisers) {
        this.normalAdvertisers = normalAdvertisers;
    }


}
