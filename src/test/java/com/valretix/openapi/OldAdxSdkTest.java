package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.VideoView;

import com.valretix.ValretixAdsError;
import com.valretix.adx.listener.AdxAdListener;
import com.valretix.adx.view.AdxJavaScriptInterface;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.room.valretix.oldadx.AdxAdInterstitialSDK;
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
 * The old exchange's SDKs through their own public calls: the video SDK's init, loadAd and show (the
 * player plays the cached video and its landing page; show, reward and close reach its listener),
 * and the interstitial SDK's load of an answer without ads.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAdxSdkTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startSdk() throws Exception {
        SdkRule.start(null);
    }

    @Test
    public void loadsTheExchangesVideoAndPlaysIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdxAdVideoSDK sdk = AdxAdVideoSDK.getInstance();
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
        assertTrue(sdk.getCacheReady());

        sdk.show(host, "video_old");
        AdxVideoActivity player = SdkRule.nextActivity(AdxVideoActivity.class);
        shadowOf(SdkRule.find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
        WebView landing = SdkRule.find(player, WebView.class);
        assertTrue(shadowOf(landing).getLastLoadedUrl().endsWith("/Html/landing/landing/index.html"));
        ((AdxJavaScriptInterface) shadowOf(landing).getJavascriptInterface("ValretixNativeObject")).onAdClose();
        SdkRule.await(() -> calls.contains("close"));
        assertEquals(List.of("loaded", "show video_old", "reward", "close"), calls);
    }

    @Test
    public void anAnswerWithoutAdsFailsTheInterstitialLoad() {
        SdkRule.server.setDsp(2, "{\"ret\":0,\"data\":{\"adType\":2,\"adInfo\":[]}}");
        AdxAdInterstitialSDK sdk = AdxAdInterstitialSDK.getInstance();
        sdk.init(SdkRule.activity, "test-app-key", new InterstitialAdEventListener() {
            @Override public void onAdShow(String id, String platform) { calls.add("show"); }
            @Override public void onAdClick(String id) { calls.add("click"); }
            @Override public void onAdClose(String id) { calls.add("close"); }
            @Override public void onAdFailed(String id, ValretixAdsError e, String msg) { calls.add("failed " + e); }
            @Override public void onCacheReady(String id) { calls.add("ready"); }
        });
        sdk.loadAd();
        SdkRule.await(() -> !calls.isEmpty());
        SdkRule.server.setDsp(2, null);
        assertEquals(List.of("failed ADINFO_ERROR"), calls);
        assertFalse(sdk.getCacheReady());
    }
}
