package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A config whose only interstitial platform has an empty slot id: the load ends in the host's
 * load-failed callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoNoSlotTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("toutiao-no-slot.json");
    }

    @Test
    public void emptySlotIdFailsTheLoad() {
        SdkRule.InsertRecorder recorder = new SdkRule.InsertRecorder();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(SdkRule.activity, "insert_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.calls.size() == 1);
        assertEquals(List.of("onLoadedFailed 1500"), recorder.calls);
    }
}
