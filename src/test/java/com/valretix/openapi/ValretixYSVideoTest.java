/*
 * Loads an exchange native ad as a rewarded video through MGAds and checks that the template zip
 * and the ad's image are fetched before onLoaded. It then opens the video activity and pushes the
 * data by calling onPageFinished by hand. It clicks and closes through the page's JavaScript
 * bridge. The recorder must show the reward between the click and the close, and the stub server
 * must get the click report with the ad's bid id.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valretix.room.valretix.oldadx.AdxVideoNativeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Rewarded video through the exchange's template ("YS") adapter, from MGAds: the native ad and the
 * template download, the page shows the ad's data, its click and close reach the host with the
 * reward, and the click goes to the exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixYSVideoTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("valretix-ys-video.json");
    }

    @Test
    public void showsTheNativeAdInTheTemplateAndRewardsOnClose() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_ys", recorder);
        ad.load();
        // The downloads run inside the load, so both requests have been made once onLoaded
        // arrives.
        SdkRule.await(() -> recorder.has("onLoaded"));
        List<String> requests = SdkRule.server.requests();
        assertTrue(requests.contains("GET /files/template.zip"));
        assertTrue(requests.contains("GET /files/native.png"));

        ad.show();
        AdxVideoNativeActivity page = SdkRule.nextActivity(AdxVideoNativeActivity.class);
        WebView web = SdkRule.find(page, WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().endsWith("/Html/template/index.html"));
        // Without this manual call the shadow WebView never reports a finished page, and no data
        // is pushed.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        // After the page finishes, the last url is a javascript: call to setData carrying the ad's
        // JSON, which here includes the action text.
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:setData("));
        assertTrue(shadow.getLastLoadedUrl().contains("\"action\":\"Play now\""));

        AdxVideoNativeActivity.JavaScript bridge =
                (AdxVideoNativeActivity.JavaScript) shadow.getJavascriptInterface("ValretixVideoNativeObject");
        bridge.onClick();
        bridge.onClose();
        SdkRule.await(() -> recorder.has("onClose"));
        // onReward true lands between onClick and onClose, so the reward is reported before the
        // host hears of the close.
        assertEquals(List.of("onLoaded", "onPlay", "onClick", "onReward true", "onClose"), recorder.calls);
        assertTrue(page.isFinishing());
        // The report goes out in the background, hence the wait.
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"bidId\":\"bid-5\""));
    }
}
