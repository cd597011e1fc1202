package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A config whose only platform has an empty third-party block id: the load fails, the platform is
 * blocked after its one request, and is released once its limit time has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtNoThirdIdTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("gdt-no-third-id.json");
    }

    @Test
    public void failsThenBlocksUntilTheLimitTimeHasPassed() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.calls.size() == 1);
        ad.load();
        SdkRule.await(() -> recorder.calls.size() == 2);
        assertEquals(List.of("onLoadedFailed 1500", "onLoadedFailed 4007"), recorder.calls);

        PlatformPool pool = PlatformPool.getInstance(1);
        PlatformOwner owner = pool.getFromTank("prior_GDT_");
        owner.setStartBlockingTime(System.currentTimeMillis() - 31000);
        pool.dealWithBlocking();
        assertEquals("unload", owner.getStatusCode());
        ad.load();
        SdkRule.await(() -> recorder.calls.size() == 3);
        assertEquals("onLoadedFailed 1500", recorder.calls.get(2));
    }
}
