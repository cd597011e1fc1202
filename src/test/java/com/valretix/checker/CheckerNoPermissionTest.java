/*
 * Starts the SDK with DEV_MODE_2 on but the overlay permission denied, and checks that no checker
 * panel is attached to a new activity.
 */
package com.valretix.checker;

import static org.junit.Assert.assertThrows;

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
 * Dev switch on but no overlay permission: the SDK starts and no checker window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckerNoPermissionTest {

    @Before
    public void startSdk() throws Exception {
        ValretixAdsConfig.DEV_MODE_2 = true;
        // This is the only setting that differs from CheckerTest's setup.
        ShadowSettings.setCanDrawOverlays(false);
        SdkRule.start("gdt.json");
    }

    @Test
    public void noWindowWithoutTheOverlayPermission() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // SdkRule.find fails with an AssertionError when the activity holds no view of that class.
        // So the assertion passes only if no panel was attached.
        assertThrows(AssertionError.class, () -> SdkRule.find(host, FloatValretixInfoView.class));
    }
}
