package com.valretix.core.helper;

import com.valretix.adutil.parser.ShowLimit;
import com.valretix.commom.utils.PrefUtil;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.platform.base.BasicPlatform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 展示次数限制：按天记录每个媒体广告位和第三方广告位标记的展示次数，并生成平台的唯一 key
 */
public class ShowLimitHelper {
    private static final String PREF_PREFIX = "show_limit_";
    private static final Map<String, ShowLimit> sLimits = new HashMap<>();

    public static String getKey(boolean isPriority, String levelName, String mediaBlockId, String thirdPartyBlockId) {
        return (isPriority ? "prior" : "normal") + "_" + levelName + "_" + mediaBlockId + "_" + thirdPartyBlockId;
    }

    public static String getKey(boolean isPriority, String levelName, String thirdPartyBlockId) {
        return (isPriority ? "prior" : "normal") + "_" + levelName + "_" + thirdPartyBlockId;
    }

    public static String getThirdPartShowLimitMark(String thirdPartyBlockId, String thirdPartyName, boolean isPriority) {
        return "third_" + getKey(isPriority, thirdPartyName, thirdPartyBlockId);
    }

    /**
     * Never null: an id without a record starts the day at 0 impressions. Records are kept in
     * PrefUtil (when it is set up) so that the counts outlive the process.
     */
    public static synchronized ShowLimit getShowLimit(String id) {
        ShowLimit limit = sLimits.get(id);
        if (limit == null) {
            String saved = PrefUtil.getString(PREF_PREFIX + id, null);
            String[] parts = saved == null ? null : saved.split(",");
            limit = parts != null && parts.length == 2 ? new ShowLimit(id, parts[0], Integer.parseInt(parts[1]))
                    : new ShowLimit(id, today(), 0);
            sLimits.put(id, limit);
        }
        return limit;
    }

    /**
     * A record from an earlier day starts again at 0.
     */
    public static synchronized void updateDay(String id) {
        ShowLimit limit = getShowLimit(id);
        if (!today().equals(limit.getDay())) {
            limit.setDay(today());
            limit.setImpression(0);
            save(limit);
        }
    }

    /**
     * A limit of 0 or below means no limit.
     */
    public static synchronized boolean isOutOfShowLimit(String id, int limit) {
        return limit > 0 && getShowLimit(id).getImpression() >= limit;
    }

    /**
     * Counts one impression of the platform: under the media block id it shows for and under its
     * third-party mark, the two ids the config's show limits are read with.
     */
    public static void addImpression(BasicPlatform platform) {
        addImpression(platform.getMediaBlockId());
        PlatformOwner owner = PlatformPool.getInstance(platform.getPlatformType()).getFromTank(platform.getUniqueId());
        if (owner != null) {
            Advertisers adv = owner.getAdvertisers();
            addImpression(getThirdPartShowLimitMark(adv.getThirdPartyBlockId(), platform.getLevelName(), adv.isPriorConfig()));
        }
    }

    private static synchronized void addImpression(String id) {
        updateDay(id);
        ShowLimit limit = getShowLimit(id);
        limit.setImpression(limit.getImpression() + 1);
        save(limit);
    }

    private static void save(ShowLimit limit) {
        PrefUtil.putString(PREF_PREFIX + limit.getId(), limit.getDay() + "," + limit.getImpression());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
