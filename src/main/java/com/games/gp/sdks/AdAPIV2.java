package com.games.gp.sdks;

import android.app.Activity;

import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;

/**
 * 游戏（Unity）调用的广告入口：init() 交出游戏的 Activity，loadAd()/showAd() 把广告请求交给其渠道；结果经 UnitySendMessage 回到 UNITY_OBJECT_NAME
 */
public class AdAPIV2 {
    /** The Unity GameObject that receives the ad callbacks. */
    public static final String UNITY_OBJECT_NAME = "AdAPIV2";
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Inits the item's channel once, then loads; Unity hears onLoadSuccess or onLoadFail.
     */
    public static void loadAd(BiddingItem item) {
        BaseBid bid = BaseBid.getBid(item.plat);
        if (!bid.hasType(item.type)) {
            BaseBid.sendLoadResult(false, 0, "unsupported type " + item.type, item);
            return;
        }
        bid.load(item);
    }

    /**
     * Shows the unit loaded before; Unity hears onStartShow, onPlaySuccess, onClose, or onPlayFail.
     */
    public static void showAd(BiddingItem item) {
        BaseBid.getBid(item.plat).showAd(item);
    }
}
