/*
 * Relays reward-video events from an ad provider to the app's listener. Each event is logged, may
 * record a statistic for the current adPosition when statEnabled is set, and is then forwarded to
 * the delegate on the UI thread. The rewarded flag links onVideoAdComplete to the following
 * onVideoAdClosed, so a close after a finished play records no close statistic.
 */
package com.elvatix.adunion.reward.valretix;

import com.elvatix.adunion.ads.base.BaseListenerProxy;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardVideoListenerProxy extends BaseListenerProxy implements OnAuRewardVideoAdListener {


    /**
     * Read inside each posted Runnable, so whichever delegate is set when the UI thread runs it is
     * the one called; a null delegate drops the event.
     */
    private OnAuRewardVideoAdListener delegate;
    //the completed play, and don't to add a stat
    protected AtomicBoolean rewarded = new AtomicBoolean(false);

    public RewardVideoListenerProxy() {
        super();
    }

    public RewardVideoListenerProxy(boolean enableStat) {
        super(enableStat);
    }

    public void setDelegate(OnAuRewardVideoAdListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Loaded and complete events record no statistic; show, fail, click and close do.
     */
    @Override
    public void onVideoAdLoaded() {
        LogUtils.d("au4399-video", "video ad loaded");

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdLoaded();
                }
            }
        });
    }

    @Override
    public void onVideoAdShow() {
        LogUtils.d("au4399-video", "video ad show");
        // The statistic is recorded on the calling thread before the listener call is posted, so
        // it is counted even when the delegate is null.
        if (statEnabled) {
            AdStatistics.onShow(adPosition, "5");
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdShow();
                }
            }
        });
    }

    @Override
    public void onVideoAdFailed(final String msg) {
        LogUtils.d("au4399-video", msg);
        if (statEnabled) {
            AdStatistics.onFail(adPosition, "5");
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdFailed(msg);
                }
            }
        });
    }

    @Override
    public void onVideoAdClicked() {
        LogUtils.d("au4399-video", "video ad clicked");
        if (statEnabled) {
            AdStatistics.onClick(adPosition, "5");
        }
        //listener on main thread
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdClicked();
                }
            }
        });
    }

    @Override
    public void onVideoAdClosed() {
        LogUtils.d("au4399-video", "video ad closed");
        //onVideoAdComplete is run -> onVideoAdClosed
        if (!rewarded.get() && statEnabled) {
            AdStatistics.onClose(adPosition, "5");
        }
        rewarded.set(false);

        //listener on main thread
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdClosed();
                }
            }
        });
    }

    @Override
    public void onVideoAdComplete() {
        LogUtils.d("au4399-video", "video ad complete");
        // Only sets the flag; the matching close reads and clears it.
        rewarded.set(true);
        //listener on main thread
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdComplete();
                }
            }
        });
    }

}
