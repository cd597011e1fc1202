/*
 * Rewarded video through the Kuaishou adapter: one load and one full show, checked by callback
 * order.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rewarded video through the Kuaishou adapter (adsVersion 2), from MGAds.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouVideoTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("kuaishou.json");
    }

    @Test
    public void loadsAndShows() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        SdkRule.await(() -> recorder.has("onClose"));
        // The reward reports true, between play and close.
        assertEquals(List.of("onLoaded", "onPlay", "onReward true", "onClose"), recorder.calls);
    }
}
