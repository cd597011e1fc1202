/*
 * Splash tests for the GDT adapter. Each test builds a fresh FrameLayout, sets it as the
 * activity's content, and passes it to splashObtain so that the ad draws into it. The countdown
 * runs on the main looper's clock, which the test moves forward itself.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Splash through the GDT adapter, from MGAds: drawn into the host's container, the countdown
 * ticks reach the host, and a block the config lacks fails to load.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtSplashTest {
    /**
     * Replaced before each test, so child counts start at zero.
     */
    private FrameLayout container;

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("splash-gdt.json");
        container = new FrameLayout(SdkRule.activity);
        SdkRule.activity.setContentView(container);
    }

    @Test
    public void showsInTheContainerTicksAndClosesWhenTheCountdownEnds() {
        SdkRule.SplashRecorder recorder = new SdkRule.SplashRecorder();
        MGSplashAd ad = MGAds.creator().splashObtain(SdkRule.activity, container, "splash_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        // isValid turns true once onLoaded has arrived.
        assertTrue(ad.isValid());

        ad.show();
        SdkRule.await(() -> recorder.has("onShow"));
        // The adapter adds exactly one view to the host's container.
        assertEquals(1, container.getChildCount());
        // Moves the looper's clock ahead 5 s. The ticks arrive each second from 5000 down to 1000,
        // and then the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("onLoaded", "onShow", "onTick 5000", "onTick 4000", "onTick 3000",
                "onTick 2000", "onTick 1000", "onClose"), recorder.calls);
        // Closing removes the ad's view from the host's container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void blockMissingFromTheConfigFailsToLoad() {
        SdkRule.SplashRecorder recorder = new SdkRule.SplashRecorder();
        MGAds.creator().splashObtain(SdkRule.activity, container, "no_such_block", recorder).load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        assertEquals(List.of("onLoadedFailed 4006"), recorder.calls);
    }
}
