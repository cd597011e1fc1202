/*
 * Loads the splash block "splash_main" from the splash-empty-slot.json config and waits for the
 * host's failure callback. It then checks that this was the only callback.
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
 * A splash config whose only platform has an empty slot id: the load fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashEmptySlotTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("splash-empty-slot.json");
    }

    @Test
    public void failsToLoad() {
        SdkRule.SplashRecorder recorder = new SdkRule.SplashRecorder();
        MGAds.creator().splashObtain(SdkRule.activity, new FrameLayout(SdkRule.activity), "splash_main", recorder).load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        // A second failure or any show callback would make the list unequal.
        assertEquals(List.of("onLoadedFailed 1500"), recorder.calls);
    }
}
