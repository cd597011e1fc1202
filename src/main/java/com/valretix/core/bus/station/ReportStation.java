/*
 * Turns ad events and prepared report beans into server reports, built and posted on a small
 * thread pool rather than on the caller's thread. onArrival drops events with no platform or no
 * report type for their code, then queues an AutoReportRunnable. The public report methods queue a
 * SelfReportRunnable without those checks. Each runnable fills a ReportHelper.Builder from the
 * platform or the bean, adds user data through a TheaterReportDataFiller, and hands the builder to
 * postReport.
 */
package com.valretix.core.bus.station;

import android.text.TextUtils;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.commom.parse.AdData;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.bus.AdStation;
import com.valretix.core.report.BaseReportBean;
import com.valretix.core.report.IReportFiller;
import com.valretix.core.report.TheaterReportDataFiller;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.IReportPlatform;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p/>
 * @brief 上报功能的各个汇报点，往往映射到服务端的上报事件类型
 */

public class ReportStation implements AdStation {
    /**
     * Core and maximum size are both 2 and the queue is unbounded, so execute never rejects for
     * lack of room. With two workers, reports may finish out of submission order.
     */
    Executor executor = new ThreadPoolExecutor(2, 2,
            0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());

    private ReportStation() {
    }

    /**
     * Backed by the SingleTon holder, so the instance is created on first access and class
     * initialisation makes it a single object across threads.
     */
    public static ReportStation getInstance() {
        return SingleTon.instance;
    }

    /**
     * run picks the path by whether adEvent was set. If it was, the event goes through
     * report(AdEvent). If not, run calls the no-argument report(), which is empty here and
     * overridden only by SelfReportRunnable.
     */
    private static abstract class BaseReportRunnable implements Runnable {
        protected AdEvent adEvent = null;
        protected static final IReportFiller reportFiller = new TheaterReportDataFiller();

        @Override
        public void run() {
            if (adEvent != null) {
                report(adEvent);
            } else {
                report();
            }
        }

        protected void fillDspInfo(ReportHelper.Builder builder, AdData.AdInfo adInfo) {
            if (adInfo != null) {
                builder.setBidId(adInfo.getpBidId())
                        .setDspId(adInfo.getpDspId())
                        .setOutBidId(adInfo.getpOutBidId())
                        .setAdId(adInfo.getBasicInfo().getAdId())
                        .setPrice(adInfo.getBasicInfo().getPrice())
                        .setCurrency(adInfo.getBasicInfo().getCurrency())
                        .setOriginalityId(adInfo.getBasicInfo().getOriginalityId())
                        .setChargeType(adInfo.getBasicInfo().getChargeType());
            }
        }

        /**
         * Marks the report as SSP type 1 even when the extra info is missing or is not an
         * AdData.AdInfo; in that case no bid fields are added.
         */
        protected void fillDspInfo(ReportHelper.Builder builder, BasicPlatform platform) {
            builder.setSspType(1);
            if (platform.getExtraInfo() != null
                    && platform.getExtraInfo() instanceof AdData.AdInfo) {
                fillDspInfo(builder, (AdData.AdInfo) platform.getExtraInfo());
            }
        }

        protected void report() {
        }

        protected void report(AdEvent adEvent) {
            // status 不成功的视频完播就不上报
            if (adEvent.getWhat() == 32 && !(Boolean) adEvent.getParams()) {
                return;
            }

            BasicPlatform platform = adEvent.getPlatform();
            ReportHelper reporter = ReportHelper.getInstance();
            ReportHelper.Builder builder = new ReportHelper.Builder();
            builder.setEventType(platform.getReportEvent(adEvent.getWhat()));
            if (!TextUtils.isEmpty(platform.getMediaBlockId())) {
                // Video platforms send report types 03 and 04 under block id -1. A video platform
                // with media block id X that reports 05 still sends X. An empty media block id
                // leaves the block id unset.
                if (platform.getPlatformType() == AdData.AD_TYPE_VIDEO) {
                    if (platform.getReportEvent(adEvent.getWhat()).equals("03")
                            || platform.getReportEvent(adEvent.getWhat()).equals("04")) {
                        builder.setBlockId("-1");
                    } else {
                        builder.setBlockId(platform.getMediaBlockId());
                    }
                } else {
                    builder.setBlockId(platform.getMediaBlockId());
                }
            }

            if (!TextUtils.isEmpty(platform.getThirdPartyBlockId())) {
                builder.setThirdBlockID(platform.getThirdPartyBlockId());
            }
            String dspId = null;
            // A positive level is appended to the name, so a platform named A at level 2 reports
            // dsp id A2. Level 0 or below reports just A. For DSP platforms, fillDspInfo later
            // overwrites this with the ad info's own dsp id.
            if (platform.getThirdPartyLevel() > 0) {
                dspId = platform.getName() + platform.getThirdPartyLevel();
            } else {
                dspId = platform.getName();
            }
            builder.setDspId(dspId);
            builder.setDspVersion(String.valueOf(platform.getPlatformVersion()));
            builder.setAdType(platform.getPlatformType());
            if (platform.isDSP()) {
                fillDspInfo(builder, platform);
            } else {
                builder.setSspType(2);
            }

            reporter.reportChecker(builder);
            reportFiller.fillUserInfo(builder, platform.getPlatformType());
            // Type 05 adds cache platform data for every platform type except splash. Type 04
            // records the platform's request time instead.
            if (platform.getReportEvent(adEvent.getWhat()).equals("05")) {
                if (platform.getPlatformType() != AdData.AD_TYPE_SPLASH) {
                    reportFiller.fillCachePlatform(builder, platform.getPlatformType(), platform.getMediaBlockId());// 这里需要将第三方上上报
                }
            } else if (platform.getReportEvent(adEvent.getWhat()).equals("04")) {
                builder.recordCacheTime(platform.getRequestTime());
            }
            reporter.postReport(builder);
        }
    }

    /**
     * When the platform does not support auto reporting for this code, adEvent stays null. run
     * then falls through to the empty report(), so the task posts nothing.
     */
    private static class AutoReportRunnable extends BaseReportRunnable {
        private AutoReportRunnable(AdEvent event) {
            IReportPlatform platform = event.getPlatform();
            if (platform.supportAutoReport(event.getWhat())) {
                this.adEvent = AdEvent.copyFrom(event);
            }
        }
    }

    private static class SelfReportRunnable extends BaseReportRunnable {
        /**
         * This is a separate instance from the base class filler, and it is the one report() below
         * uses.
         */
        private static final IReportFiller reportFiller = new TheaterReportDataFiller();
        BaseReportBean data;

        public SelfReportRunnable(BaseReportBean data) {
            this.data = data;
        }

        /**
         * An event given here takes the inherited report(AdEvent) path without the
         * supportAutoReport check that AutoReportRunnable applies.
         */
        public SelfReportRunnable(AdEvent adEvent) {
            this.adEvent = AdEvent.copyFrom(adEvent);
        }

        /**
         * The SSP type comes from the bean. DSP bid fields are added only when that type is 1 and
         * the extra info is an AdData.AdInfo.
         */
        @Override
        protected void report() {
            ReportHelper reporter = ReportHelper.getInstance();
            ReportHelper.Builder builder = new ReportHelper.Builder();
            builder.setEventType(data.getReportEventType());
            if (!TextUtils.isEmpty(data.getOurBlockId())) {
                builder.setBlockId(data.getOurBlockId());
            }
            reportFiller.fillUserInfo(builder, data.getPlatformType());
            builder.setSspType(data.getSsType());
            if (data.getSsType() == 1 && data.getExtraInfo() != null
                    && data.getExtraInfo() instanceof AdData.AdInfo) {
                fillDspInfo(builder, (AdData.AdInfo) data.getExtraInfo());
            }
            reporter.postReport(builder);
        }

    }

    @Override
    public void onArrival(AdEvent event) {
        // These checks run on the caller's thread, so events without a platform or report type are
        // never queued.
        if ( event == null || event.getPlatform() == null) {
            return;
        }
        IReportPlatform platform = event.getPlatform();
        String reportEventType = platform.getReportEvent(event.getWhat());
        //没有上报类型，不上报
        if (TextUtils.isEmpty(reportEventType)) {
            return;
        }

        executor.execute(new AutoReportRunnable(event));
    }

    public void report(BaseReportBean bean) {
        executor.execute(new SelfReportRunnable(bean));
    }

    public void report(AdEvent adEvent) {
        executor.execute(new SelfReportRunnable(adEvent));
    }

    private static class SingleTon {
        static ReportStation instance = new ReportStation();
    }

}
