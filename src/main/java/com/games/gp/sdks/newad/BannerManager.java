/*
 * Holds static banner state: views and shown status keyed by ad unit, the shared container, and
 * the channel and unit currently showing.
 */
package com.games.gp.sdks.newad;

import android.view.View;
import android.widget.RelativeLayout;

import com.games.gp.sdks.ad.channel.ChannelType;

import java.util.HashMap;

/**
 * 横幅：各广告位的横幅 View 放在游戏页面上的一个全屏容器里；记录正在显示的渠道和广告位
 */
public class BannerManager {
    /**
     * Starts as an empty string rather than null.
     */
    public static String mCurrentUnit = "";
    public static ChannelType mCurrentBannerChannel;
    public static boolean isBannerShown = false;

    private static RelativeLayout mContainer;
    private static final HashMap<String, View> mViews = new HashMap<>();
    private static final HashMap<String, Boolean> mStatus = new HashMap<>();

    public static View getBannerView(String unit) {
        return mViews.get(unit);
    }

    /** Null while no banner channel has added a view. */
    public static View getBannerContainer() {
        return mContainer;
    }

    public static boolean getBannerStatus(String unit) {
        // A unit with no recorded status reads as false, because Boolean.TRUE.equals(null) is
        // false.
        return Boolean.TRUE.equals(mStatus.get(unit));
    }
}
