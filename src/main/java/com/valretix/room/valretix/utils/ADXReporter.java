/*
 * Turns an AdxPlan into a ReportHelper.Builder with SSP type 1. report fills in the plan fields,
 * the event type and the block id, then posts the record straight away. build returns an unposted
 * builder with no event type or block id, for callers to pass along.
 */
package com.valretix.room.valretix.utils;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.room.valretix.adx.base.AdxPlan;

/**
 * Description: ADX数据上报类
 */

public class ADXReporter {

    /**
     * plan must not be null here; unlike build, this method dereferences it without a check.
     */
    public static void report(AdxPlan plan, String ourBlockId,
                              String eventType) {
        ReportHelper.Builder builder = new ReportHelper.Builder().setSspType(1)
                .setAdType(plan.getAdType()).setBidId(plan.getBidId()).setDspId(plan.getDspId())
                .setOutBidId(plan.getpOutBidId()).setAdId(plan.getAdid()).setEventType(eventType)
                .setBlockId(ourBlockId).setPrice(plan.getPrice()).setCurrency(plan.getCurrency())
                .setOriginalityId(plan.getOriginalityId()).setChargeType(plan.getChargeType());
        ReportHelper.getInstance().postReport(builder);
    }

    public static ReportHelper.Builder build(AdxPlan plan) {
        ReportHelper.Builder builder = new ReportHelper.Builder().setSspType(1);
        // A null plan yields a builder with only the SSP type set.
        if (plan != null) {
            builder.setAdType(plan.getAdType()).setBidId(plan.getBidId()).setDspId(plan.getDspId())
                    .setOutBidId(plan.getpOutBidId()).setAdId(plan.getAdid())
                    .setPrice(plan.getPrice()).setCurrency(plan.getCurrency()).setOriginalityId(plan.getOriginalityId()).setChargeType(plan.getChargeType());
        }
        return builder;
    }
}
