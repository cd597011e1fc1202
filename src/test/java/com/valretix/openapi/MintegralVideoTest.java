package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rewarded video through the Mintegral adapter, from MGAds. The ad network's own screen covers the
 * host activity; the adapter ends the show when the host activity resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralVideoTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("mintegral.json");
    }

    @Test
    public void loadsAndShowsUntilTheHostResumes() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        MGVideoAd ad = MGAds.creator().videoObtain(SdkRule.activity, "video_main", recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        ad.show();
        SdkRule.controller.pause();
        SdkRule.await(() -> recorder.has("onPlay"));
        SdkRule.await(() -> true);
        SdkRule.controller.resume();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onPlay", "onReward true", "onClose"), recorder.calls);
    }
}
