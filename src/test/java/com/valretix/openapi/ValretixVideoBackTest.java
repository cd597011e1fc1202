package com.valretix.openapi;

import static org.junit.Assert.assertEquals;

import com.valretix.room.valretix.platform.video.AdxVideoActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rewarded video through the SDK's own exchange: back on the landing page after the video closes
 * the ad as the page's close does, reward included.
 */
@RunWith(RobolectricTestRunner.class)
public class ValretixVideoBackTest {

    @Before
    public void startSdk() throws Exception {
        SdkRule.start(null);
    }

    @Test
    public void backOnTheLandingPageClosesWithTheReward() {
        SdkRule.Recorder recorder = new SdkRule.Recorder();
        AdxVideoActivity player = SdkRule.playExchangeVideo(recorder);
        player.onBackPressed();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onPlay", "onReward true", "onClose"), recorder.calls);
    }
}
