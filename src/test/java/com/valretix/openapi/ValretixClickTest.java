package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;

import com.valretix.room.valretix.platform.video.AdxVideoActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A click on an exchange ad whose target is an apk, on Wi-Fi: the download service fetches the apk
 * through the system DownloadManager, checks its md5 and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixClickTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.startWithApkAd(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void clickDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        AdxVideoActivity player = SdkRule.nextActivity(AdxVideoActivity.class);
        player.findViewById(6226434).performClick(); // the player's download button
        SdkRule.await(() -> recorder.has("onClick"));
        assertEquals(List.of("onLoaded", "onPlay", "onClick"), recorder.calls);

        Application app = RuntimeEnvironment.getApplication();
        SdkRule.runService(shadowOf(app).getNextStartedService());
        SdkRule.completeDownloads();
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        SdkRule.await(() -> !installer.getAllSessions().isEmpty());
        assertTrue(SdkRule.reported("\"eventType\":\"41\""));
    }
}
