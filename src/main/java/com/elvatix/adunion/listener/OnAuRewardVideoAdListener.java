package com.elvatix.adunion.listener;

/**
 * 激励视频回调，在主线程
 */
public interface OnAuRewardVideoAdListener {

    void onVideoAdLoaded();

    void onVideoAdShow();

    /**
     * A load or a show failed.
     */
    void onVideoAdFailed(String msg);

    void onVideoAdClicked();

    void onVideoAdClosed();

    /**
     * The video played to its end; comes before onVideoAdClosed.
     */
    void onVideoAdComplete();
}
