/*
 * Starts the SDK with the closed.json config, with DEV_MODE_2 on and the overlay permission
 * granted. It then waits for the checker panel on a newly built activity to show the config-error
 * line with code 3003.
 */
package com.valretix.checker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valretix.checker.view.FloatValretixInfoView;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.openapi.SdkRule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/**
 * The server closes the video ad type (ret 3003): the config error reaches the checker panel.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckerConfigErrorTest {

    @Before
    public void startSdk() throws Exception {
        // Both the dev switch and the permission are set before SdkRule.start, so the SDK start
        // already sees them.
        ValretixAdsConfig.DEV_MODE_2 = true;
        ShadowSettings.setCanDrawOverlays(true);
        SdkRule.start("closed.json");
    }

    @Test
    public void configErrorShowsInThePanel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FloatValretixInfoView panel = SdkRule.find(host, FloatValretixInfoView.class);
        // The panel text is filled in only after the config answer arrives, so the test polls
        // instead of reading once.
        SdkRule.await(() -> SdkRule.text(panel).contains("配置异常 : 激励视频 错误码=3003"));
    }
}
