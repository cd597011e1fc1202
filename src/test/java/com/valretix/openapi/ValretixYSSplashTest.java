package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valretix.platform.nativead.NativeJavaScriptInterface;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * Splash through the exchange's template ("YS") adapter, from MGAds: the native ad, its icon's
 * average colour and the template load; the page shows in the container with the ad's data, and
 * its click reaches the host and closes the splash; the next load is ready only with its own ad.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixYSSplashTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("splash-valretix-ys.json");
    }

    @Test
    public void showsTheTemplateInTheContainerAndClosesOnClick() {
        FrameLayout container = new FrameLayout(SdkRule.activity);
        SdkRule.activity.setContentView(container);
        SdkRule.SplashRecorder recorder = new SdkRule.SplashRecorder();
        MGSplashAd ad = MGAds.creator().splashObtain(SdkRule.activity, container, "splash_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        SdkRule.await(() -> container.getChildCount() == 1);

        WebView web = SdkRule.find(SdkRule.activity, WebView.class);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().endsWith("/Html/template/index.html"));
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        // the icon (files/icon.png) is a plain #FB8C00
        assertTrue(shadow.getLastLoadedUrl().contains("\"red\":251,\"green\":140,\"blue\":0"));

        ((NativeJavaScriptInterface) shadow.getJavascriptInterface("ValretixVideoNativeObject")).onClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onShow", "onClick", "onClose"), recorder.calls);

        // the template is on disk now: a second load waits for its own ad, here none
        SdkRule.server.setDsp(5, "{\"ret\":0,\"data\":{\"adType\":5,\"adInfo\":[]}}");
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        assertEquals(List.of("onLoaded", "onShow", "onClick", "onClose", "onLoadedFailed 1500"), recorder.calls);
    }
}
