/*
 * Splash test for the Kuaishou adapter. The ad is loaded and shown in the host's container, and a
 * click on a view inside it counts as a skip, which then closes the splash.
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
 * Splash through the Kuaishou adapter, from MGAds: the viewer skips it, which ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouSplashTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("splash-kuaishou.json");
    }

    @Test
    public void skipEndsTheSplash() {
        FrameLayout container = new FrameLayout(SdkRule.activity);
        SdkRule.activity.setContentView(container);
        SdkRule.SplashRecorder recorder = new SdkRule.SplashRecorder();
        MGSplashAd ad = MGAds.creator().splashObtain(SdkRule.activity, container, "splash_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        SdkRule.await(() -> recorder.has("onShow"));

        ((FrameLayout) container.getChildAt(0)).getChildAt(1).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onShow", "onSkip", "onClose"), recorder.calls);
        // After the close the container is empty again.
        assertEquals(0, container.getChildCount());
    }
}
