/*
 * Interstitial tests that load one block, insert_main, and then show once through each platform
 * kind in turn. For each kind, the test looks up the platform owner in the pool, checks the
 * adapter class, and waits for it to be cached. It then sets that kind's advertiser rate to 100
 * and all others to 0, so the show goes to that kind, and checks the callbacks and the reported
 * show event.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import com.valretix.core.crew.pool.PlatformOwner;
import com.valretix.core.crew.pool.PlatformPool;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interstitials through each Toutiao kind and GDT's full-screen one from MGAds: one block whose
 * normal platforms (name and adsVersion) all load; each show is steered to one of them by the
 * advertisers' rates.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialKindsTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("interstitial-kinds.json");
    }

    @Test
    public void eachKindLoadsAndShows() {
        // Each row holds the pool key, the adapter's simple class name and the dspId expected in
        // the report.
        String[][] kinds = {
                {"normal_Toutiao_887001", "ToutiaoInterstitial", "Toutiao"},
                {"normal_Toutiao_887002", "Toutiao2Interstitial", "Toutiao"},
                {"normal_Toutiao-CY_887003", "ToutiaoVideoInterstitial", "Toutiao-CY"},
                {"normal_Toutiao-CY_887004", "ToutiaoVideoV2Interstitial", "Toutiao-CY"},
                {"normal_Toutiao_CY_887005", "Toutiao_CYInterstitial", "Toutiao_CY"},
                {"normal_Toutiao_CY_887006", "Toutiao_CY_V2Interstitial", "Toutiao_CY"},
                {"normal_GDT_CY_9003", "GDT_CYInterstitial", "GDT_CY"},
        };
        SdkRule.InsertRecorder recorder = new SdkRule.InsertRecorder();
        MGInterstitialAd ad = MGAds.creator().interstitialObtain(SdkRule.activity, "insert_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));

        // The same pool instance holds all seven owners, which the test's later lookups and rate
        // changes use.
        PlatformPool pool = PlatformPool.getInstance(2);
        for (String[] kind : kinds) {
            PlatformOwner owner = pool.getFromTank(kind[0]);
            assertEquals(kind[1], owner.getPlatform().getClass().getSimpleName());
            // Each kind must have reached "cache" before its show.
            SdkRule.await(() -> "cache".equals(owner.getStatusCode()));
            for (String[] other : kinds) {
                // Compares rows by reference, which works because both loops walk the same array.
                pool.getFromTank(other[0]).getAdvertisers().setRate(other == kind ? 100 : 0);
            }
            recorder.calls.clear();
            ad.show();
            SdkRule.await(() -> recorder.has("onClose"));
            // The message names the adapter, so a failure shows which kind broke.
            assertEquals(kind[1], List.of("onShow", "onClose"), recorder.calls);
            SdkRule.await(() -> SdkRule.reported("\"eventType\":\"07\"", "\"dspId\":\"" + kind[2] + "\"",
                    "\"thirdBlockId\":\"" + kind[0].substring(kind[0].lastIndexOf('_') + 1) + "\""));
        }
    }
}
