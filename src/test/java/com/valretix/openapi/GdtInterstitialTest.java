/*
 * Each test starts the SDK with gdt-interstitial.json. The main test loads the insert_main block,
 * checks the integration report for adType 2, shows and closes the ad, and waits for GDT's show
 * report. It then waits for the automatic reload and expects the next show to fail. A block
 * missing from the config fails to load with 4006.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SDK start, the interstitial config and an interstitial through the GDT adapter (adsVersion 2:
 * "GDT_V2"), from MGAds.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtInterstitialTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("gdt-interstitial.json");
    }

    @Test
    public void loadsShowsReportsAndReloadsUntilTheShowLimit() {
        SdkRule.InsertRecorder recorder = new SdkRule.InsertRecorder();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(SdkRule.activity, "insert_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        // The load sends an integration report that carries adType 2.
        assertTrue(SdkRule.reported("/adx/v2/intergration", "\"adType\":2"));
        assertTrue(ad.isValid());

        ad.show();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onShow", "onClose"), recorder.calls);
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"05\"", "\"adType\":2", "\"dspId\":\"GDT\""));

        // The closed ad's platform loads the next one; the block's show limit of 1 is now reached.
        SdkRule.await(ad::isValid);
        ad.show();
        SdkRule.await(() -> recorder.calls.size() == 4);
        // The fourth callback is the show failure, code 2001.
        assertEquals("onShowFailed 2001", recorder.calls.get(3));
    }

    @Test
    public void blockMissingFromTheConfigFailsToLoad() {
        SdkRule.InsertRecorder recorder = new SdkRule.InsertRecorder();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(SdkRule.activity, "no_such_block", recorder);
        ad.load();
        // Only the failure callback is expected, so one call is enough to stop waiting.
        SdkRule.await(() -> recorder.calls.size() == 1);
        assertEquals(List.of("onLoadedFailed 4006"), recorder.calls);
    }
}
