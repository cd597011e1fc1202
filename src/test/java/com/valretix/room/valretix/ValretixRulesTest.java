/*
 * Exercises the exchange layer below MGAds directly against the stub server. The tests cover media
 * loads and their failure codes, the plan queue, store click jumps, the downloader with essential
 * and additional urls, AdData encode and decode, and the apk download service. Each test changes
 * the server answer or the resource JSON before acting. Results come back through listeners and
 * are polled with SdkRule.await.
 */
package com.valretix.room.valretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valretix.commom.parse.AdData;
import com.valretix.ioc.module.base.ModuleManager;
import com.valretix.ioc.module.IDownloader;
import com.valretix.openapi.SdkRule;
import com.valretix.room.valretix.adx.base.AdxMedia;
import com.valretix.room.valretix.adx.media.AdxVideoMedia;
import com.valretix.room.valretix.adx.plan.AdxVideoPlan;
import com.valretix.room.valretix.download.APKDownloadService;
import com.valretix.room.valretix.download.ApkDownloadInfo;
import com.valretix.room.valretix.utils.ClickJumper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the exchange's jobs rest on: a load fails on an answer without ads and on a failed
 * download, a second load takes a queued plan, a store click opens the package's listing, a failed
 * or empty additional url doesn't hold a download back, an ad keeps its parts through encode and
 * decode, and an apk whose md5 differs from the ad's is not installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixRulesTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start(null);
    }

    /** Loads a media of the exchange and returns its failure code, 0 on success. */
    private int load(AdxMedia media) {
        // -1 means no answer yet; success writes 0 and failure writes its code.
        AtomicInteger result = new AtomicInteger(-1);
        media.load(new AdxMedia.LoadListener() {
            @Override
            public void onSuccess() {
                result.set(0);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                result.set(errorCode);
            }
        });
        // The load answers on another thread, so the test polls until a listener has written a
        // value.
        SdkRule.await(() -> result.get() >= 0);
        return result.get();
    }

    @Test
    public void anAnswerWithoutAdsFailsTheLoad() {
        SdkRule.server.setDsp("{\"ret\":0,\"data\":{\"adType\":1,\"adInfo\":[]}}");
        // An answer with ret 0 but an empty adInfo list fails with 5011.
        assertEquals(5011, load(new AdxVideoMedia("video_main", "valretix-app-key")));
    }

    @Test
    public void aFailedDownloadFailsTheLoad() throws Exception {
        // Pointing the landing zip at a file the server lacks makes the download fail, which the
        // load reports as 1200.
        SdkRule.server.setDsp(SdkRule.resource("com/valretix/stubserver/dsp.json")
                .replace("files/landing.zip", "files/missing.zip"));
        assertEquals(1200, load(new AdxVideoMedia("video_main", "valretix-app-key")));
    }

    /** A second load takes the plan that the first answer left queued. */
    @Test
    public void aSecondLoadTakesTheQueuedPlan() throws Exception {
        JSONObject dsp = new JSONObject(SdkRule.resource("com/valretix/stubserver/dsp.json"));
        JSONArray ads = dsp.getJSONObject("data").getJSONArray("adInfo");
        // Duplicating the first ad gives the answer two ads, one for each load.
        ads.put(ads.get(0));
        // Android's org.json escapes '/' as "\/" in toString, so this puts the urls back into
        // their plain form.
        SdkRule.server.setDsp(dsp.toString().replace("\\/", "/"));
        AdxVideoMedia media = new AdxVideoMedia("video_main", "valretix-app-key");
        assertEquals(0, load(media));
        // The plan from the first load is taken before loading again, so the second load must be
        // served by the duplicate the first answer left queued.
        media.getCachePlan();
        assertEquals(0, load(media));
    }

    /** A click on a store ad opens the listing of the ad's package. */
    @Test
    public void aStoreClickOpensThePackagesListing() throws Exception {
        AdData data = new AdData();
        // Switching jumpType from 2 to 1 turns the ad into a store ad.
        data.decode(new JSONObject(SdkRule.resource("com/valretix/stubserver/dsp.json")
                .replace("\"jumpType\": 2", "\"jumpType\": 1")).getJSONObject("data"));
        AdxVideoPlan plan = new AdxVideoPlan(data.getAdInfos().get(0));
        ApkDownloadInfo info = new ApkDownloadInfo();
        info.url = plan.getTargetUrl();
        info.packageName = plan.getPackageName();
        info.deepLink = plan.getDeepLink();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClickJumper.jump(activity, plan, info, null);
        // The started intent's data is the market listing url built from the ad's package name.
        assertEquals("market://details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFailedOrEmptyAdditionalUrlDoesNotHoldBackTheDownload() {
        // -1 means no callback yet, 0 means success and 1 means failure.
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
        // The essential png exists. The additional urls are a missing file and an empty string,
        // and the download must still succeed.
        assertEquals(0, result.get());
    }

    /** An ad without a price keeps every part through encode and decode. */
    @Test
    public void anAdKeepsItsPartsThroughEncodeAndDecode() throws Exception {
        JSONObject json = new JSONObject(SdkRule.resource("com/valretix/stubserver/dsp-5.json")).getJSONObject("data");
        // The price is removed to check that an ad without one survives the round trip.
        json.getJSONArray("adInfo").getJSONObject(0).getJSONObject("basicInfo").remove("price");
        AdData data = new AdData();
        data.decode(json);
        AdData again = new AdData();
        // encode(null) gives JSON that a fresh AdData decodes again; the checked fields must equal
        // those of the resource.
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
        // A report with eventType 42 follows the md5 check of the downloaded apk.
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"42\""));
        // The wait leaves time for any install step to run; afterwards the package installer must
        // have no sessions.
        Thread.sleep(500);
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller()
                .getAllSessions().isEmpty());
    }
}
