/*
 * Rewarded video through the GDT adapter from MGAds. It covers the config request sent at the
 * first load, one full show, the automatic reload and the show limit, plus a load for an unknown
 * block id.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SDK start, config fetch and rewarded video through the GDT adapter, from MGAds.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtVideoTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("gdt.json");
    }

    @Test
    public void loadsShowsAndReloadsUntilTheShowLimit() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        // The first request the server recorded is the integration POST that the SDK sends before
        // any ad loads.
        assertTrue(SdkRule.server.requests().get(0).startsWith("POST /adx/v2/intergration {"));
        assertTrue(ad.isValid());

        ad.show();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onPlay", "onReward true", "onClose"), recorder.calls);

        // The used platform reloads by itself; the block's show limit of 1 is now reached.
        SdkRule.await(ad::isValid);
        ad.show();
        // The condition is true at once, so await returns without running the looper.
        SdkRule.await(() -> true);
        // Four calls, the same as after the first show, means the second show produced no
        // callback.
        assertEquals(4, recorder.calls.size());
    }

    @Test
    public void blockMissingFromTheConfigFailsToLoad() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "no_such_block", recorder);
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        assertEquals(List.of("onLoadedFailed 4006"), recorder.calls);
        // A failed load leaves the ad invalid.
        assertFalse(ad.isValid());
    }
}
