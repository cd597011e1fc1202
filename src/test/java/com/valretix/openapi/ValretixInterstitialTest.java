package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valretix.adx.view.AdxImageView;
import com.valretix.room.valretix.oldadx.AdxInterstitialActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The old exchange's image interstitial ("Valretix") from MGAds: show, click and close reach the
 * host and the exchange's reports, and the tap opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixInterstitialTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("valretix-interstitial.json");
    }

    @Test
    public void showsTheExchangesImageAndATapOpensTheAdsPage() {
        SdkRule.InsertRecorder recorder = new SdkRule.InsertRecorder();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(SdkRule.activity, "insert_dsp", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        assertTrue(SdkRule.server.requests().contains("GET /files/interstitial.png"));

        ad.show();
        AdxInterstitialActivity page = SdkRule.nextActivity(AdxInterstitialActivity.class);
        SdkRule.await(() -> recorder.has("onShow"));
        SdkRule.find(page, AdxImageView.class).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onShow", "onClick", "onClose"), recorder.calls);
        assertTrue(page.isFinishing());
        // jumpType 2: the ad's page in the system browser
        assertTrue(shadowOf(page).getNextStartedActivity().getData().toString().endsWith("/files/app.apk"));
        for (String event : new String[]{"05", "06", "07"}) {
            SdkRule.await(() -> SdkRule.reported("\"eventType\":\"" + event + "\"", "\"bidId\":\"bid-2\""));
        }
        SdkRule.await(() -> SdkRule.reported("GET /track/click"));
    }
}
