/*
 * Tests that drive native self-render ads for the GDT block through MGAds: load an ad, register
 * the host's own views with it, then check show, click and the failure codes. Each test starts the
 * SDK with gdt-native.json and gets an MGNativeAd for a block id, with a NativeRecorder as its
 * callback. The load helper waits for the load result and returns the first NativeData, which
 * registerView then needs. So every test calls load before registerView. The recorder's call list
 * is cleared before registering whenever a test checks only the events that registration causes.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
 * Native self-render ads through the GDT adapter, from MGAds: load, the host's views, show and click.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtNativeTest {

    /**
     * SdkRule.start does its work only on its first call, so each test in this class uses the same
     * server, activity and started SDK.
     */
    @Before
    public void startSdk() throws Exception {
        SdkRule.start("gdt-native.json");
    }

    /**
     * Fails the test unless the load's only callback is onLoaded, then returns the first item of
     * the list that NativeRecorder.onLoaded stored.
     */
    private static NativeData load(MGNativeAd ad, SdkRule.NativeRecorder recorder) {
        ad.load();
        // hasPrefix("onLoaded") also matches "onLoadedFailed 4006", so a failed load ends the wait
        // at once. The next assertion then fails instead of waiting out await's 10 s limit.
        SdkRule.await(() -> recorder.hasPrefix("onLoaded"));
        assertEquals(List.of("onLoaded"), recorder.calls);
        // Throws if onLoaded delivered an empty list.
        return recorder.data.get(0);
    }

    @Test
    public void loadsAndTheHostsViewShowsAndClicks() {
        SdkRule.NativeRecorder recorder = new SdkRule.NativeRecorder();
        MGNativeAd ad = MGAds.creator().nativeObtain(SdkRule.activity, "native_main", recorder);
        NativeData data = load(ad, recorder);
        // A substring check: any title containing 9101 passes.
        assertTrue(data.getTitle().contains("9101"));

        // The host draws the ad into a container above a footer, then registers it.
        LinearLayout root = new LinearLayout(SdkRule.activity);
        // The host's layout: root holds the container first and a footer TextView second, so index
        // 0 of root is where the container sits.
        FrameLayout container = new FrameLayout(SdkRule.activity);
        TextView title = new TextView(SdkRule.activity);
        title.setText(data.getTitle());
        container.addView(title);
        root.addView(container);
        root.addView(new TextView(SdkRule.activity));
        // Attaches the layout to the activity's window before registerView, unlike the container
        // in containerWithoutViewsOrHiddenGetsTheErrorCallback.
        SdkRule.activity.setContentView(root);
        // Drops "onLoaded" so that the assertion at the end sees only what registration and the
        // click cause.
        recorder.calls.clear();
        // The title is passed as the only clickable view, and the recorder serves as the
        // interaction callback too.
        ad.registerView(data, container, List.of(title), null, recorder);
        SdkRule.await(() -> recorder.has("onShow"));
        // GDT's wrapper takes the container's place, above the footer.
        assertTrue(root.getChildAt(0) instanceof NativeAdContainer);
        // The wrapper's first child is the host's own container, so the title stays inside the
        // wrapped ad.
        assertSame(container, ((NativeAdContainer) root.getChildAt(0)).getChildAt(0));

        // The click goes to the view that was listed as clickable at registration.
        title.performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        assertEquals(List.of("onShow", "onClick"), recorder.calls);
        // Waits until the server has received one request that contains both the event type and
        // the block id.
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"blockId\":\"native_main\""));
    }

    /**
     * Two ad objects with their own recorders load the same block; different titles show that the
     * second load got a different ad.
     */
    @Test
    public void eachLoadTakesANewAd() {
        SdkRule.NativeRecorder first = new SdkRule.NativeRecorder();
        NativeData a = load(MGAds.creator().nativeObtain(SdkRule.activity, "native_main", first), first);
        SdkRule.NativeRecorder second = new SdkRule.NativeRecorder();
        NativeData b = load(MGAds.creator().nativeObtain(SdkRule.activity, "native_main", second), second);
        assertNotEquals(a.getTitle(), b.getTitle());
    }

    /**
     * On native_limited, a second load on the same ad object, made after one show, must fail with
     * 2001. The recorder is never cleared, so the whole callback sequence is asserted.
     */
    @Test
    public void loadPastTheShowLimitFails() {
        SdkRule.NativeRecorder recorder = new SdkRule.NativeRecorder();
        MGNativeAd ad = MGAds.creator().nativeObtain(SdkRule.activity, "native_limited", recorder);
        NativeData data = load(ad, recorder);
        FrameLayout container = new FrameLayout(SdkRule.activity);
        container.addView(new TextView(SdkRule.activity));
        SdkRule.activity.setContentView(container);
        // The list of clickable views is empty here; the attached container, with its one child,
        // is the only view that matters.
        ad.registerView(data, container, List.of(), null, recorder);
        SdkRule.await(() -> recorder.has("onShow"));
        // The block's show limit of 1 is reached: the next ad is loaded but not handed out.
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        assertEquals(List.of("onLoaded", "onShow", "onLoadedFailed 2001"), recorder.calls);
    }

    @Test
    public void containerWithoutViewsOrHiddenGetsTheErrorCallback() {
        SdkRule.NativeRecorder recorder = new SdkRule.NativeRecorder();
        MGNativeAd ad = MGAds.creator().nativeObtain(SdkRule.activity, "native_main", recorder);
        NativeData data = load(ad, recorder);
        recorder.calls.clear();
        // This container has no children and is never attached to the activity.
        FrameLayout container = new FrameLayout(SdkRule.activity);
        ad.registerView(data, container, List.of(), null, recorder);
        // Order matters: the expected list ties 2005 to the empty, visible container and 2004 to
        // the same container once hidden.
        container.setVisibility(View.GONE);
        ad.registerView(data, container, List.of(), null, recorder);
        assertEquals(List.of("onError 2005", "onError 2004"), recorder.calls);
    }

    @Test
    public void blockMissingFromTheConfigFailsToLoad() {
        SdkRule.NativeRecorder recorder = new SdkRule.NativeRecorder();
        // The block id no_such_block must fail the load with 4006.
        MGAds.creator().nativeObtain(SdkRule.activity, "no_such_block", recorder).load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        assertEquals(List.of("onLoadedFailed 4006"), recorder.calls);
    }
}
