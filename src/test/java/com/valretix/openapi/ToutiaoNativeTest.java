/*
 * Loads a native self-render ad for "native_main" from the toutiao-native.json config and binds it
 * to a view tree the test builds. registerView must unwrap the container from a GDT
 * NativeAdContainer left around it. The test then awaits show, click and the event report in that
 * order.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.valretix.ads.api.NativeData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Native self-render ads through the Toutiao (Pangle) adapter, from MGAds.
 */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoNativeTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("toutiao-native.json");
    }

    @Test
    public void loadsAndTheHostsViewShowsAndClicks() {
        SdkRule.NativeRecorder recorder = new SdkRule.NativeRecorder();
        MGNativeAd ad = MGAds.creator().nativeObtain(SdkRule.activity, "native_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoaded"));
        NativeData data = recorder.data.get(0);
        // A substring match only confirms the data came from this load.
        assertTrue(data.getTitle().contains("887101"));

        // The container still sits in the wrapper a GDT ad bound earlier put around it.
        LinearLayout root = new LinearLayout(SdkRule.activity);
        NativeAdContainer gdtWrapper = new NativeAdContainer(SdkRule.activity);
        FrameLayout container = new FrameLayout(SdkRule.activity);
        TextView title = new TextView(SdkRule.activity);
        container.addView(title);
        gdtWrapper.addView(container);
        root.addView(gdtWrapper);
        // This sibling after the wrapper makes index 0 meaningful: the container must take the
        // wrapper's own position, not be appended at the end.
        root.addView(new TextView(SdkRule.activity));
        SdkRule.activity.setContentView(root);
        // Title is the only clickable view passed and the second list is empty, so the later click
        // on title is what must raise onClick.
        ad.registerView(data, container, List.of(title), List.of(), recorder);
        // The wrapper is gone and the container is back in its place.
        assertSame(container, root.getChildAt(0));

        SdkRule.await(() -> recorder.has("onShow"));
        title.performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        // Unlike the express recorder, onLoaded here carries no ad count.
        assertEquals(List.of("onLoaded", "onShow", "onClick"), recorder.calls);
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"blockId\":\"native_main\""));
    }
}
