package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import com.valretix.ads.api.ExpressNativeAdData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Express (template) ads through the Kuaishou adapter, from MGAds.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouExpressTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("kuaishou-express.json");
    }

    /** The ad's events reach the host once the host has its callback set on the ad (at load). */
    @Test
    public void showClickAndDislikeReachTheHost() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        MGAds.creator().expressObtain(SdkRule.activity, "express_ks", recorder).load();
        SdkRule.await(() -> recorder.ads.size() > 0);
        ExpressNativeAdData ad = recorder.ads.get(0);
        ad.render();
        View view = GdtExpressTest.addToPage(ad);
        SdkRule.await(() -> recorder.has("onShow"));
        view.performClick();
        SdkRule.find(SdkRule.activity, Button.class).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded 1", "onShow", "onClick", "onClose"), recorder.calls);
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"07\"", "\"adType\":11"));
    }

    /** A platform that can't load (a non-numeric Kuaishou id) and none left: the load fails. */
    @Test
    public void allPlatformsFailingEndsInLoadFailed() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        MGAds.creator().expressObtain(SdkRule.activity, "express_ks_bad_id", recorder).load();
        SdkRule.await(() -> !recorder.calls.isEmpty());
        assertEquals(List.of("onLoadedFailed 1500"), recorder.calls);
    }
}
