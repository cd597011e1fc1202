package com.games.gp.sdks.newad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.ad.channel.ChannelType;

import java.util.HashMap;

/**
 * 横幅：各广告位的横幅 View 放在游戏页面上的一个全屏容器里；记录正在显示的渠道和广告位
 */
public class BannerManager {
    public static String mCurrentUnit = "";
    public static ChannelType mCurrentBannerChannel;
    public static boolean isBannerShown = false;

    private static RelativeLayout mContainer;
    private static final HashMap<String, View> mViews = new HashMap<>();
    private static final HashMap<String, Boolean> mStatus = new HashMap<>();

    /**
     * A banner channel hands over its unit's view: it goes into the container, hidden until
     * BaseBid.configBanner shows it. Call on the main thread.
     */
    public static void addBannerView(String unit, View view) {
        if (mContainer == null) {
            Activity activity = AdAPIV2.getActivity();
            mContainer = new RelativeLayout(activity);
            activity.addContentView(mContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(View.GONE);
        mContainer.addView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViews.put(unit, view);
    }

    /** Whether the unit's banner has an ad to show. */
    public static void setBannerStatus(String unit, boolean ready) {
        mStatus.put(unit, ready);
    }

    public static View getBannerView(String unit) {
        return mViews.get(unit);
    }

    /** Null until a banner view has been added. */
    public static View getBannerContainer() {
        return mContainer;
    }

    public static boolean getBannerStatus(String unit) {
        return Boolean.TRUE.equals(mStatus.get(unit));
    }
}
