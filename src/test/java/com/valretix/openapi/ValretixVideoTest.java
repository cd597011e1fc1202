package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.VideoView;

import com.valretix.adx.view.AdxJavaScriptInterface;
import com.valretix.room.valretix.platform.video.AdxVideoActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rewarded video through the SDK's own exchange, from MGAds: the exchange's ad, its video and
 * landing page download, the player plays the video, shows the landing page and closes, and the
 * reports go out.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixVideoTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start(null);
    }

    @Test
    public void playsTheExchangesVideoThenItsLandingPageAndReports() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        List<String> requests = SdkRule.server.requests();
        assertTrue(requests.contains("GET /files/video.mp4"));
        assertTrue(requests.contains("GET /files/landing.zip"));

        ad.show();
        AdxVideoActivity player = SdkRule.nextActivity(AdxVideoActivity.class);
        shadowOf(SdkRule.find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
        WebView landing = SdkRule.find(player, WebView.class);
        assertTrue(shadowOf(landing).getLastLoadedUrl().endsWith("/Zip/landing/landing/index.html"));
        ((AdxJavaScriptInterface) shadowOf(landing).getJavascriptInterface("ValretixNativeObject")).onAdClose();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onPlay", "onReward true", "onClose"), recorder.calls);
        assertTrue(player.isFinishing());

        // The platform's events go out as the exchange's (sspType 1), the player's with the ad's bid.
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"05\"", "\"dspId\":\"Valretix\"", "\"sspType\":1"));
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"08\"", "\"bidId\":\"bid-1\""));
    }
}
