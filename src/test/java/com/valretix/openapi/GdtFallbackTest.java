package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import com.valretix.core.crew.pool.PlatformPool;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A priority GDT platform that can't load gives way to the normal GDT_V2 (express) platform, and
 * is blocked once it has failed its request number.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtFallbackTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("gdt-fallback.json");
    }

    @Test
    public void normalExpressPlatformServesWhenThePriorityOneFails() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        assertEquals("blocking", PlatformPool.getInstance(1).getFromTank("prior_GDT_").getStatusCode());

        ad.show();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onPlay", "onReward true", "onClose"), recorder.calls);
    }
}
