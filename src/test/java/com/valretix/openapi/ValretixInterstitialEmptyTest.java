package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An exchange answer without ads ends the exchange interstitial's load in the host's load-failed
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixInterstitialEmptyTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("valretix-interstitial.json");
    }

    @Test
    public void anAnswerWithoutAdsFailsTheLoad() {
        SdkRule.server.setDsp(2, "{\"ret\":0,\"data\":{\"adType\":2,\"adInfo\":[]}}");
        SdkRule.InsertRecorder recorder = new SdkRule.InsertRecorder();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(SdkRule.activity, "insert_dsp", recorder);
        ad.load();
        SdkRule.await(() -> !recorder.calls.isEmpty());
        // 1500: every platform of the block failed to load
        assertEquals(List.of("onLoadedFailed 1500"), recorder.calls);
        assertFalse(ad.isValid());
    }
}
