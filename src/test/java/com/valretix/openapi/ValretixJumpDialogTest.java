package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.valretix.room.valretix.platform.video.AdxVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A click on the landing page of an exchange video whose target is an apk, on a mobile network:
 * the download dialog asks first, and cancelling it leaves the user on the landing page.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixJumpDialogTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.startWithApkAd(ConnectivityManager.TYPE_MOBILE);
    }

    @Test
    public void cancellingTheDownloadDialogKeepsTheLandingPage() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        AdxVideoActivity player = SdkRule.playExchangeVideo(recorder);
        player.findViewById(6226439).performClick(); // the landing page's download bar
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View landing = (View) SdkRule.find(player, WebView.class).getParent();
        assertEquals(View.VISIBLE, landing.getVisibility());
    }
}
