package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Splash from the SDK's old exchange ("Valretix"), from MGAds: the exchange's image is drawn into
 * the container and a tap opens the ad's page; an exchange answer without ads, or an image of the
 * wrong shape, ends in one failed show.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixSplashTest {
    private FrameLayout container;
    private SdkRule.SplashRecorder recorder;
    private MGSplashAd ad;

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("splash-valretix.json");
        container = new FrameLayout(SdkRule.activity);
        SdkRule.activity.setContentView(container);
        recorder = new SdkRule.SplashRecorder();
        ad = MGAds.creator().splashObtain(SdkRule.activity, container, "splash_main", recorder);
    }

    @Test
    public void showsTheExchangeImageAndOpensTheAdOnClick() {
        SdkRule.server.setDsp(4, null);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        SdkRule.await(() -> recorder.has("onShow"));
        assertTrue(SdkRule.server.requests().contains("GET /files/splash.png"));

        SdkRule.find(SdkRule.activity, ImageView.class).performClick();
        assertEquals(List.of("onLoaded", "onShow", "onClick", "onClose"), recorder.calls);
        assertEquals(0, container.getChildCount());
        // "10": the ad's page opens in the browser; "07": the splash closed
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"10\"", "\"bidId\":\"bid-4\"")
                && SdkRule.reported("\"eventType\":\"07\"", "\"bidId\":\"bid-4\""));
    }

    /** An image of the wrong shape fails the show once: no timeout reports it again. */
    @Test
    public void anImageOfTheWrongShapeFailsTheShowOnce() throws Exception {
        SdkRule.server.setDsp(4, SdkRule.resource("com/valretix/stubserver/dsp-4.json")
                .replace("files/splash.png", "files/banner.png"));
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        SdkRule.await(() -> recorder.calls.size() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("onLoaded", "onShowFailed 2600"), recorder.calls);
    }

    @Test
    public void answerWithoutAdsFailsTheShow() {
        SdkRule.server.setDsp(4, "{\"ret\":0,\"data\":{\"adType\":4,\"adInfo\":[]}}");
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        SdkRule.await(() -> SdkRule.server.requests().stream().anyMatch(r -> r.startsWith("POST /adx/v2/dsp")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("onLoaded", "onShowFailed 2600"), recorder.calls);
    }
}
