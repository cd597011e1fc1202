/*
 * Each test starts the SDK with gdt-express.json and obtains an express ad from MGAds with an
 * ExpressRecorder. It waits until the recorder holds ads, then addToPage puts the ad's view on the
 * activity before render is called, and the show callback is awaited after that. The close control
 * is the first Button found in the activity. Reports are checked by their event type and the
 * express adType 11.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Express (template) ads through the GDT adapters, from MGAds: the ad loads, renders into a view the
 * host adds, and its show, click and close reach the host and the report endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtExpressTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("gdt-express.json");
    }

    /** Adds the ad's view to the activity, the host's part. */
    static View addToPage(ExpressNativeAdData ad) {
        // The activity's content frame.
        ViewGroup content = SdkRule.activity.findViewById(android.R.id.content);
        View view = ad.getExpressNativeAdView();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        content.addView(view, new FrameLayout.LayoutParams(-1, -2));
        return view;
    }

    @Test
    public void loadsRendersAndReportsShowClickAndClose() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        // Asking for two ads gives an onLoaded label carrying the count 2.
        MGAds.creator().expressObtain(SdkRule.activity, "express_gdt", recorder).load(new AdSlot().setAdCount(2));
        // Waits on the handed-over ads, not on a callback label.
        SdkRule.await(() -> recorder.ads.size() > 0);
        assertEquals(List.of("onLoaded 2"), recorder.calls);

        ExpressNativeAdData ad = recorder.ads.get(0);
        View view = addToPage(ad);
        // The view is already on the page when render runs.
        ad.render();
        SdkRule.await(() -> recorder.has("onShow"));
        assertEquals(1, ad.getAdPatternType());
        view.performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        // The first Button in the activity is clicked as the close control.
        SdkRule.find(SdkRule.activity, Button.class).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded 2", "onShow", "onClick", "onClose"), recorder.calls);
        // The show, click and close reports, 05, 06 and 07, each carry adType 11.
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"05\"", "\"adType\":11"));
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"adType\":11"));
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"07\"", "\"adType\":11"));
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /** GDT_V3 renders each ad before the load is reported; a close takes the view off the page. */
    @Test
    public void renderedFirstAdLeavesThePageOnClose() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        // Without an AdSlot, one ad is asked for, as the onLoaded 1 below shows.
        MGAds.creator().expressObtain(SdkRule.activity, "express_gdt_v3", recorder).load();
        SdkRule.await(() -> recorder.ads.size() > 0);
        View view = addToPage(recorder.ads.get(0));
        recorder.ads.get(0).render();
        SdkRule.await(() -> recorder.has("onShow"));
        SdkRule.find(SdkRule.activity, Button.class).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded 1", "onShow", "onClose"), recorder.calls);
        // The close removed the view from its parent.
        assertNull(view.getParent());
    }

    /** Loaded ads are handed over once: the next load asks the network again for new ones. */
    @Test
    public void eachLoadHandsOverNewAds() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        // The same MGExpressAd is loaded twice.
        MGExpressAd express = MGAds.creator().expressObtain(SdkRule.activity, "express_gdt", recorder);
        express.load();
        SdkRule.await(() -> recorder.ads.size() == 1);
        express.load();
        SdkRule.await(() -> recorder.ads.size() == 2);
        assertEquals(List.of("onLoaded 1", "onLoaded 1"), recorder.calls);
        // The second load hands over a different object, not the first ad again.
        assertNotSame(recorder.ads.get(0), recorder.ads.get(1));
    }

    @Test
    public void blockMissingFromTheConfigFailsToLoad() {
        SdkRule.ExpressRecorder recorder = new SdkRule.ExpressRecorder();
        MGAds.creator().expressObtain(SdkRule.activity, "no_such_block", recorder).load();
        // Waits for any callback, whichever it is.
        SdkRule.await(() -> !recorder.calls.isEmpty());
        assertEquals(List.of("onLoadedFailed 4006"), recorder.calls);
    }
}
