/*
 * Checks how AdxBannerAd turns the config's interval in milliseconds into seconds, and that a
 * banner destroyed during a load asks for no other ad. The interval cases go through
 * setExtraParams and getRealInterval. The destroy case uses a real BannerView against the stub
 * server and counts the requests made to the exchange.
 */
package com.valretix.room.valretix.platform.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valretix.adx.api.banner.BannerAdListener;
import com.valretix.openapi.SdkRule;
import com.valretix.platform.banner.BaseBannerPlatform;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The exchange banner's refresh interval: the config's milliseconds in whole seconds, within 5..120;
 * a banner destroyed while its ad loads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdxBannerAdTest {

    @Test
    public void intervalIsWholeSecondsWithinFiveToOneHundredTwenty() {
        // 2500 ms is 2 s, which is raised to the floor of 5.
        assertEquals(5, interval(2500));
        assertEquals(5, interval(5000));
        // 30999 ms becomes 30 s, because the milliseconds are cut down to whole seconds rather
        // than rounded.
        assertEquals(30, interval(30999));
        assertEquals(120, interval(120000));
        // 300000 ms is 300 s, which is capped at 120.
        assertEquals(120, interval(300000));
    }

    private static int interval(int ms) {
        AdxBannerAd ad = new AdxBannerAd();
        ad.setExtraParams(BaseBannerPlatform.ExtraParams.from("{\"interval\":" + ms + "}"));
        return ad.getRealInterval();
    }

    /** Destroyed while its image loads, the banner whose render then fails (no image) asks for no other ad. */
    @Test
    public void destroyedWhileLoadingAFailedRenderLoadsNoMore() throws Exception {
        SdkRule.start("banner.json");
        // Pointing the banner image at a file the server lacks makes the render fail.
        SdkRule.server.setDsp(7, SdkRule.resource("com/valretix/stubserver/dsp-7.json").replace("banner.png", "missing.png"));
        BannerView banner = new BannerView(SdkRule.activity, "test-app-key", "banner_adx", new BannerAdListener() {
            @Override public void onAdLoaded() { }
            @Override public void onAdLoadFailed(int code, String msg) { }
            @Override public void onAdShow() { }
            @Override public void onAdClicked() { }
            @Override public void onAdClosed() { }
            @Override public void onAdError(int code, String msg) { }
        });
        banner.loadAd();
        // Once the image request is seen, the banner is in the middle of loading.
        SdkRule.await(() -> SdkRule.reported("GET /files/missing.png"));
        banner.destroy();
        Thread.sleep(500);
        // The sleep and the one-second idle of the main looper give any retry time to be posted
        // and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only the first request to the exchange may have been made.
        assertEquals(1, SdkRule.server.requests().stream().filter(r -> r.startsWith("POST /adx/v2/dsp")).count());
    }
}
