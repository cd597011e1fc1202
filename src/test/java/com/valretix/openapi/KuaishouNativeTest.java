/*
 * Native self-render tests for the Kuaishou adapter. A load on native_main yields NativeData; the
 * host then registers a container, and a show and a click follow. A block with no fill must fail
 * with 1500.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretix.ads.api.NativeData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Native self-render ads through the Kuaishou adapter, from MGAds.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouNativeTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("kuaishou-native.json");
    }

    @Test
    public void loadsAndTheHostsViewShowsAndClicks() {
        SdkRule.NativeRecorder recorder = new SdkRule.NativeRecorder();
        MGNativeAd ad = MGAds.creator().nativeObtain(SdkRule.activity, "native_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoaded"));
        // data is set by NativeRecorder.onLoaded before "onLoaded" is recorded.
        NativeData data = recorder.data.get(0);
        // A substring check: any title containing 9201 passes.
        assertTrue(data.getTitle().contains("9201"));

        FrameLayout container = new FrameLayout(SdkRule.activity);
        container.addView(new TextView(SdkRule.activity));
        SdkRule.activity.setContentView(container);
        // Null is passed for the list of clickable views, unlike the GDT test, which passes a
        // list.
        ad.registerView(data, container, null, null, recorder);
        SdkRule.await(() -> recorder.has("onShow"));
        // Kuaishou tracks clicks on the whole container.
        container.performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        // The recorder is never cleared, so the assertion covers the whole sequence from the load
        // onward.
        assertEquals(List.of("onLoaded", "onShow", "onClick"), recorder.calls);
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"blockId\":\"native_main\""));
    }

    @Test
    public void noFillFromEveryPlatformFailsToLoad() {
        SdkRule.NativeRecorder recorder = new SdkRule.NativeRecorder();
        // native_nofill must end with a single onLoadedFailed 1500.
        MGAds.creator().nativeObtain(SdkRule.activity, "native_nofill", recorder).load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        assertEquals(List.of("onLoadedFailed 1500"), recorder.calls);
    }
}
