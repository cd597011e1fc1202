package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valretix.adx.view.AdxImageView;
import com.valretix.core.crew.pool.PlatformPool;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.room.valretix.oldadx.AdxInterstitialActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The old exchange's image interstitial ("Valretix") from MGAds: show, click and close reach the
 * host and the exchange's reports, and the tap opens the ad's page; the shown ad no longer counts
 * as ready.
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
        BasicPlatform platform = PlatformPool.getInstance(2).getFromTank("prior_Valretix_dsp-insert-1").getPlatform();
        assertEquals(2, platform.getStatusCode());

        ad.show();
        AdxInterstitialActivity page = SdkRule.nextActivity(AdxInterstitialActivity.class);
        SdkRule.await(() -> recorder.has("onShow"));
        // the refill after the close finds no ad
        SdkRule.server.setDsp(2, "{\"ret\":0,\"data\":{\"adType\":2,\"adInfo\":[]}}");
        SdkRule.find(page, AdxImageView.class).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(3, platform.getStatusCode());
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
