/*
 * Splash test for the Mintegral adapter. A tap on the ad after the first tick ends the splash with
 * a click and a close, and with no skip.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Splash through the Mintegral adapter, from MGAds: the viewer taps the ad, which ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralSplashTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("splash-mintegral.json");
    }

    @Test
    public void clickEndsTheSplash() {
        FrameLayout container = new FrameLayout(SdkRule.activity);
        SdkRule.activity.setContentView(container);
        SdkRule.SplashRecorder recorder = new SdkRule.SplashRecorder();
        MGSplashAd ad = MGAds.creator().splashObtain(SdkRule.activity, container, "splash_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        // Waiting for the first tick means the countdown is running before the tap.
        SdkRule.await(() -> recorder.has("onTick 5000"));

        container.getChildAt(0).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        // No tick comes after the click, so the tap stopped the countdown.
        assertEquals(List.of("onLoaded", "onShow", "onTick 5000", "onClick", "onClose"), recorder.calls);
    }
}
