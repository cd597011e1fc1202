package com.valretix.room.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valretix.commom.parse.AdData;
import com.valretix.ioc.module.base.ModuleManager;
import com.valretix.ioc.module.IDownloader;
import com.valretix.openapi.SdkRule;
import com.valretix.room.valretix.adx.base.AdxMedia;
import com.valretix.room.valretix.adx.media.AdxVideoMedia;
import com.valretix.room.valretix.download.APKDownloadService;
import com.valretix.room.valretix.download.ApkDownloadInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the exchange's jobs rest on: a load fails on an answer without ads and on a failed
 * download, a failed or empty additional url doesn't hold a download back, an ad keeps its parts
 * through encode and decode, and an apk whose md5 differs from the ad's is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixRulesTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start(null);
    }

    /** Loads a fresh media of the exchange and returns its failure code, 0 on success. */
    private int load() {
        AtomicInteger result = new AtomicInteger(-1);
        new AdxVideoMedia("video_main", "valretix-app-key").load(new AdxMedia.LoadListener() {
            @Override
            public void onSuccess() {
                result.set(0);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                result.set(errorCode);
            }
        });
        SdkRule.await(() -> result.get() >= 0);
        return result.get();
    }

    @Test
    public void anAnswerWithoutAdsFailsTheLoad() {
        SdkRule.server.setDsp("{\"ret\":0,\"data\":{\"adType\":1,\"adInfo\":[]}}");
        assertEquals(5011, load());
    }

    @Test
    public void aFailedDownloadFailsTheLoad() throws Exception {
        SdkRule.server.setDsp(SdkRule.resource("com/valretix/stubserver/dsp.json")
                .replace("files/landing.zip", "files/missing.zip"));
        assertEquals(1200, load());
    }

    @Test
    public void aFailedOrEmptyAdditionalUrlDoesNotHoldBackTheDownload() {
        AtomicInteger result = new AtomicInteger(-1);
        ((IDownloader) ModuleManager.getInstance().getModule(IDownloader.class)).downLoad(new IDownloader.Params()
                .setEssentialTaskUrls(List.of(SdkRule.server.baseUrl() + "files/native.png"))
                .setAdditionalTaskUrls(Arrays.asList(SdkRule.server.baseUrl() + "files/missing.png", ""))
                .setTimeOut(60000L)
                .setCallback(new IDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadSucceed() {
                        result.set(0);
                    }

                    @Override
                    public void onDownLoadFailed(String message) {
                        result.set(1);
                    }
                }));
        SdkRule.await(() -> result.get() >= 0);
        assertEquals(0, result.get());
    }

    /** An ad without a price keeps every part through encode and decode. */
    @Test
    public void anAdKeepsItsPartsThroughEncodeAndDecode() throws Exception {
        JSONObject json = new JSONObject(SdkRule.resource("com/valretix/stubserver/dsp-5.json")).getJSONObject("data");
        json.getJSONArray("adInfo").getJSONObject(0).getJSONObject("basicInfo").remove("price");
        AdData data = new AdData();
        data.decode(json);
        AdData again = new AdData();
        again.decode(data.encode(null));
        AdData.AdInfo info = again.getAdInfos().get(0);
        assertEquals("Example Game", info.getBasicInfo().getAdName());
        assertEquals("Play now", info.getExtraInfo().getActionText());
        assertEquals(List.of("http://HOST/track/show"), info.getEventTraking().getReportDataShowUrls());
    }

    @Test
    public void anApkWhoseMd5DiffersIsNotInstalled() throws Exception {
        ApkDownloadInfo info = new ApkDownloadInfo();
        info.url = SdkRule.server.baseUrl() + "files/app.apk";
        info.packageName = "com.example.game";
        info.md5 = "00000000000000000000000000000000";
        SdkRule.runService(new Intent(RuntimeEnvironment.getApplication(), APKDownloadService.class)
                .putExtra(APKDownloadService.APK_KEY, info));
        SdkRule.completeDownloads();
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"42\""));
        Thread.sleep(500);
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller()
                .getAllSessions().isEmpty());
    }
}
