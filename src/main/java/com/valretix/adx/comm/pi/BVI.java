package com.valretix.adx.comm.pi;

/**
 * BannerView 的实现接口，实现类需要 (BannerView, Activity, String appId, String posId, BannerAdListener) 构造方法
 */
public interface BVI {

    /**
     * @param seconds refresh interval in seconds
     */
    void setRefreshInterval(int seconds);

    void setShowCloseButton(boolean show);

    void fetchAd();

    void destroy();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onStartTemporaryDetach();

    void onFinishTemporaryDetach();

    void onWindowFocusChanged(boolean hasWindowFocus);
}
