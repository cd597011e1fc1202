/*
 * Loads an exchange native ad as an interstitial through MGAds, shows it, and drives its template
 * page by hand under Robolectric. The recorder collects the host callbacks in order. The stub
 * server's answers and reports show the exchange side. The test checks that the page receives the
 * ad's data, that the last tap is kept, that click and close reach the host and are reported, and
 * that a refill with no ad fails.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.valretix.core.cache.CacheManager;
import com.valretix.room.valretix.oldadx.AdxInterstitialNativeActivity;
import com.valretix.room.valretix.platform.interstitial.TouchableLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The exchange's native ad in the template ("Valretix_YS") as an interstitial, from MGAds: the page
 * shows the ad's data, keeps the last tap, and its click and close reach the host and the exchange;
 * a load that gets no ad fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixYSInterstitialTest {

    @Before
    public void startSdk() throws Exception {
        // Runs before each test, so the test starts from the interstitial config named here.
        SdkRule.start("valretix-ys-interstitial.json");
    }

    @Test
    public void showsTheNativeAdInTheTemplateAndKeepsTheLastTap() {
        SdkRule.InsertRecorder recorder = new SdkRule.InsertRecorder();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(SdkRule.activity, "insert_ys", recorder);
        ad.load();
        // Loading is asynchronous, so the test waits on the recorder instead of asserting at once.
        SdkRule.await(() -> recorder.has("onLoaded"));

        ad.show();
        AdxInterstitialNativeActivity page = SdkRule.nextActivity(AdxInterstitialNativeActivity.class);
        WebView web = SdkRule.find(page, WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().endsWith("/Html/template/index.html"));
        // Robolectric's WebView loads nothing by itself. Calling onPageFinished by hand is what
        // makes the activity push the ad's data, after which the last loaded url is that data and
        // no longer the template path.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastLoadedUrl().contains("\"title\":\"Example Game\""));

        long now = SystemClock.uptimeMillis();
        SdkRule.find(page, TouchableLayout.class).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40f, 60f, 0));
        // The literal 40f boxes to a Float, so the Object overload passes only if the cached x is
        // a Float equal to 40, as taken from the ACTION_UP at (40, 60).
        assertEquals(40f, CacheManager.get().get(TouchableLayout.KEY_TOUCH_X));

        AdxInterstitialNativeActivity.JavaScriptDelegate bridge =
                (AdxInterstitialNativeActivity.JavaScriptDelegate) shadow.getJavascriptInterface("ValretixVideoNativeObject");
        // the refill after the close finds no ad
        SdkRule.server.setDsp(5, "{\"ret\":0,\"data\":{\"adType\":5,\"adInfo\":[]}}");
        // The click comes before the close, which fixes the order checked below.
        bridge.onClick();
        bridge.onClose();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onShow", "onClick", "onClose"), recorder.calls);
        assertTrue(page.isFinishing());
        // Reports leave in the background, so each is awaited, and each must carry the ad's bid
        // id.
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"05\"", "\"bidId\":\"bid-5\""));
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"07\"", "\"bidId\":\"bid-5\""));

        // The empty answer set before the close also serves this load, so it can only fail.
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
    }
}
