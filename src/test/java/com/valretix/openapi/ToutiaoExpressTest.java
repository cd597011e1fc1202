/*
 * Drives express ads from the toutiao-express.json config through MGAds. Each test loads a block
 * and waits on the ExpressRecorder's ads and callbacks. It then puts an ad's view on the page with
 * GdtExpressTest.addToPage, clicks, and compares the full callback order. The first test also
 * checks that the view has left its parent and that an event report reached the server.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Express (template) ads through the Toutiao adapters, from MGAds.
 */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoExpressTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("toutiao-express.json");
    }

    /** The feed ad renders on the host's call; its dislike takes the view off the page and closes it. */
    @Test
    public void rendersShowsClicksAndDislikes() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        MGAds.creator().expressObtain(SdkRule.activity, "express_tt", recorder).load();
        SdkRule.await(() -> recorder.ads.size() > 0);
        ExpressNativeAdData ad = recorder.ads.get(0);
        ad.render();
        // The view is awaited only after render(), and addToPage needs it, so the order render,
        // await, add matters.
        SdkRule.await(() -> ad.getExpressNativeAdView() != null);
        View view = GdtExpressTest.addToPage(ad);
        SdkRule.await(() -> recorder.has("onShow"));
        view.performClick();
        // The Button that SdkRule.find returns from the activity is clicked, and the expected
        // onClose follows from that click.
        SdkRule.find(SdkRule.activity, Button.class).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded 1", "onShow", "onClick", "onClose"), recorder.calls);
        assertNull(view.getParent());
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"07\"", "\"adType\":11", "\"dspId\":\"Toutiao\""));
    }

    /** Toutiao_V2 (draw) hands over only the ads that rendered, each in a container of its own. */
    @Test
    public void drawAdsArriveRendered() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        // setAdCount(2) asks for two ads, and "onLoaded 2" below confirms both arrived, so index 1
        // is the second ad.
        MGAds.creator().expressObtain(SdkRule.activity, "express_tt_draw", recorder).load(new AdSlot().setAdCount(2));
        SdkRule.await(() -> recorder.ads.size() > 0);
        View view = GdtExpressTest.addToPage(recorder.ads.get(1));
        SdkRule.await(() -> recorder.has("onShow"));
        ((ViewGroup) view).getChildAt(0).performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        assertEquals(List.of("onLoaded 2", "onShow", "onClick"), recorder.calls);
    }
}
