// Stand-in for the GDT (Tencent) ad SDK, used by this project's tests and example. Not the real SDK.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

/** Callbacks of a {@link UnifiedBannerView}, each on the main thread. */
public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
