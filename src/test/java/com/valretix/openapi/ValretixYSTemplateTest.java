/*
 * Shows that the template-based rewarded video and interstitial treat the template download as
 * part of the load. With a config whose template zip can't be fetched, each load ends in
 * onLoadedFailed, never reaches onLoaded, and leaves the ad invalid.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The template ("YS") rewarded video and interstitial need their template: a template that can't be
 * downloaded ends the load in the load-failed callback, though the native ad came.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixYSTemplateTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("valretix-ys-no-template.json");
    }

    @Test
    public void aTemplateThatFailsToDownloadFailsTheLoad() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_ys", recorder);
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        // The request for the missing zip proves that the failure came from the template download
        // and not from the ad answer.
        assertTrue(SdkRule.server.requests().contains("GET /files/missing.zip"));
        assertFalse(recorder.has("onLoaded"));
        // A failed load must leave nothing showable behind.
        assertFalse(ad.isValid());
    }

    @Test
    public void aTemplateThatFailsToDownloadFailsTheInterstitialsLoad() {
        SdkRule.InsertRecorder recorder = new SdkRule.InsertRecorder();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(SdkRule.activity, "insert_ys", recorder);
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        assertFalse(recorder.has("onLoaded"));
        assertFalse(ad.isValid());
    }
}
