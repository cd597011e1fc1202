package com.valretix.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.valretix.checker.view.FloatValretixInfoView;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.SdkRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * The checker window from the SDK's start with the dev switch on and the overlay permission: the
 * button on the host's next activity opens the panel, which lists the app info, the check results
 * and the video's config and call log.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckerTest {

    @Before
    public void startSdk() throws Exception {
        ValretixAdsConfig.DEV_MODE_2 = true;
        ShadowSettings.setCanDrawOverlays(true);
        SdkRule.start("gdt.json");
    }

    @Test
    public void panelListsAppInfoChecksAndTheVideosCallLog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatValretixInfoView panel = SdkRule.find(host, FloatValretixInfoView.class);
        Button button = SdkRule.find(host, Button.class);
        assertEquals(View.GONE, panel.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(host, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        SdkRule.await(() -> recorder.has("onClose"));
        SdkRule.await(() -> SdkRule.text(panel).contains("关闭"));
        String text = SdkRule.text(panel);
        assertTrue(text.contains("appkey  : test-app-key"));
        assertTrue(text.contains("ConfigID : example-1"));
        // The check tasks from assets/checkTask.json: the stand-in Kuaishou SDK ships no resources.
        assertTrue(text.contains("Resource缺失：ksad_file_paths"));
        assertTrue(text.contains("激励视频配置如下"));
        assertTrue(text.contains("[video_main] GDT展示，广告位: 9001"));
        assertTrue(text.contains("[video_main] GDT关闭，广告位: 9001"));

        button.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
