/*
 * Runs the old exchange's video SDK end to end under Robolectric, outside MGAds. The SDK is
 * started with no config file, then init binds a host activity, an app key and a listener whose
 * callbacks append labels to one shared list. The test loads and waits for the loaded label, shows
 * the ad, finishes the video and closes the landing page by calling their listeners directly
 * through Robolectric shadows, and then checks the labels' exact order.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.VideoView;

import com.valretix.ValretixAdsError;
import com.valretix.adx.listener.AdxAdListener;
import com.valretix.adx.view.AdxJavaScriptInterface;
import com.valretix.room.valretix.oldadx.AdxAdVideoSDK;
import com.valretix.room.valretix.platform.video.AdxVideoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The old exchange's video SDK through its own public calls: init, loadAd, show; the player plays
 * the cached video and its landing page, and show, reward and close reach its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdxAdVideoSDKTest {
    /**
     * Written by the listener callbacks and read by SdkRule.await polling, so it is kept
     * synchronized in case the SDK calls back on another thread.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startSdk() throws Exception {
        // No config file name is passed, unlike the MGAds tests; this SDK gets its key through
        // init below.
        SdkRule.start(null);
    }

    @Test
    public void loadsTheExchangesVideoAndPlaysIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdxAdVideoSDK sdk = AdxAdVideoSDK.getInstance();
        // The error and the placement id go into their labels so a wrong one shows up in the final
        // equality check; click and play-failed labels must never appear.
        sdk.init(host, "test-app-key", new AdxAdListener() {
            @Override public void onAdLoaded(Activity a, String id) { calls.add("loaded"); }
            @Override public void onAdFailed(Activity a, String id, ValretixAdsError e) { calls.add("failed " + e); }
            @Override public void onAdShow(Activity a, String id) { calls.add("show " + id); }
            @Override public void onAdReward(Activity a, String id) { calls.add("reward"); }
            @Override public void onAdClick(Activity a, String id) { calls.add("click"); }
            @Override public void onAdClose(Activity a, String id) { calls.add("close"); }
            @Override public void onPlayFailed(Activity a, String id) { calls.add("play failed"); }
        });
        sdk.loadAd();
        SdkRule.await(() -> calls.contains("loaded"));
        // The cache must be ready once the loaded callback has fired, before show is called.
        assertTrue(sdk.getCacheReady());

        sdk.show(host, "video_old");
        // The player activity that show started.
        AdxVideoActivity player = SdkRule.nextActivity(AdxVideoActivity.class);
        // Firing the completion listener by hand stands in for the video reaching its end; the
        // reward label in the final list depends on this step.
        shadowOf(SdkRule.find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
        WebView landing = SdkRule.find(player, WebView.class);
        assertTrue(shadowOf(landing).getLastLoadedUrl().endsWith("/Html/landing/landing/index.html"));
        ((AdxJavaScriptInterface) shadowOf(landing).getJavascriptInterface("ValretixNativeObject")).onAdClose();
        // The close callback may arrive later than the interface call, so the test polls for it.
        SdkRule.await(() -> calls.contains("close"));
        // Exact order: one load, a show carrying the placement id, the reward after completion,
        // then the close.
        assertEquals(List.of("loaded", "show video_old", "reward", "close"), calls);
    }
}
