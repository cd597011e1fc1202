package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.valretix.ads.api.ExpressNativeAdData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Express (template) ads from the SDK's own exchange, from MGAds: the stand-in server's config-11.json
 * and dsp-11.json. The ad's card draws the exchange's title and images; show, click (with the ad's
 * monitors) and close reach the host and the report endpoint. A card whose icon is missing fails
 * to render.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixExpressTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start(null);
    }

    @Test
    public void exchangeAdRendersShowsClicksAndCloses() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        MGAds.creator().expressObtain(SdkRule.activity, "express_main", recorder).load();
        SdkRule.await(() -> recorder.ads.size() > 0);
        ExpressNativeAdData ad = recorder.ads.get(0);
        ViewGroup card = (ViewGroup) GdtExpressTest.addToPage(ad);
        ad.render();
        SdkRule.await(() -> recorder.has("onShow"));
        assertTrue(SdkRule.reported("GET /track/show"));

        // The card's children: icon, title, description, image, ad logo, close button.
        card.getChildAt(1).performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        card.getChildAt(5).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded 1", "onShow", "onClick", "onClose"), recorder.calls);
        SdkRule.await(() -> SdkRule.reported("GET /track/click"));
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"adType\":11", "\"dspId\":\"Valretix\""));
    }

    /** The card's image loads but its icon is missing: the render fails. */
    @Test
    public void aMissingIconFailsTheRender() throws Exception {
        SdkRule.server.setDsp(11, SdkRule.resource("com/valretix/stubserver/dsp-11.json").replace("files/icon.png", "files/missing.png"));
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        MGAds.creator().expressObtain(SdkRule.activity, "express_main", recorder).load();
        SdkRule.await(() -> recorder.ads.size() > 0);
        recorder.ads.get(0).render();
        SdkRule.await(() -> recorder.has("onRenderFail 2700"));
        assertEquals(List.of("onLoaded 1", "onRenderFail 2700"), recorder.calls);
        SdkRule.server.setDsp(11, null);
    }
}
