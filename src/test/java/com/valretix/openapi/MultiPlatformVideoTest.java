package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valretix.core.crew.pool.PlatformPool;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Several platforms for one block: the priority platforms (Mintegral without an app secret, so
 * its SDK can't start, and Kuaishou with a non-numeric id) load first, fail and give way to the
 * normal GDT platform; Kuaishou, out of its one request, is blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPlatformVideoTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("multi-platform.json");
    }

    @Test
    public void failedPriorityPlatformsGiveWayToTheNormalOne() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.calls.size() > 0);
        assertEquals(List.of("onLoaded"), recorder.calls);
        PlatformPool pool = PlatformPool.getInstance(1);
        assertEquals("blocking", pool.getFromTank("prior_Kuaishou_abc").getStatusCode());
        assertNull(pool.getFromTank("prior_Mobvista_p1,u1"));
        assertEquals("cache", pool.getFromTank("normal_GDT_9001").getStatusCode());

        ad.show();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onPlay", "onReward true", "onClose"), recorder.calls);
    }
}
