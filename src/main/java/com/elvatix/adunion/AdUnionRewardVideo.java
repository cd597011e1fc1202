package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.reward.spi.RewardVideoLoader;
import com.elvatix.adunion.reward.valretix.ValretixRewardVideoAd;

/**
 * 激励视频：创建即加载，onVideoAdLoaded 后 show()；关闭后自动加载下一条
 */
public class AdUnionRewardVideo {
    private final Activity activity;
    private final AdPosition adPosition;
    private final RewardVideoLoader loader = new ValretixRewardVideoAd();

    public AdUnionRewardVideo(Activity activity, String positionId, OnAuRewardVideoAdListener listener) {
        this.activity = activity;
        this.adPosition = new AdPosition(positionId);
        // The loader counts only its reloads after a close; the first request is counted here.
        AdStatistics.onRequest(adPosition, "5");
        loader.loadAd(activity, adPosition, listener);
    }

    /**
     * Shows the loaded ad; with none ready the listener hears onVideoAdFailed.
     */
    public void show() {
        loader.showAd(activity, adPosition);
    }
}
