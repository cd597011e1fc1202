package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.MGFeedData;
import com.valretix.platform.feed.FeedAdLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feed ads (type 8) through Toutiao, Mintegral and Kuaishou, from MGAds: the list loads, the host
 * binds an item into its own list item, and its show and a tap reach the host and the reports.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private TextView title;
    private FrameLayout container;

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("feed.json");
    }

    private SdkRule.FeedRecorder load(String blockId, AdSlot slot) {
        SdkRule.FeedRecorder recorder = new SdkRule.FeedRecorder();
        MGAds.creator().feedObtain(SdkRule.activity, blockId, recorder).load(slot);
        SdkRule.await(() -> recorder.hasPrefix("onLoaded"));
        return recorder;
    }

    /** The host's list item: a title and the container the ad's media goes into. */
    private LinearLayout bind(MGFeedData ad, SdkRule.FeedRecorder recorder) {
        LinearLayout item = new LinearLayout(SdkRule.activity);
        title = new TextView(SdkRule.activity);
        title.setText(ad.getTitle());
        container = new FrameLayout(SdkRule.activity);
        item.addView(title);
        item.addView(container, new LinearLayout.LayoutParams(300, 150));
        SdkRule.activity.setContentView(item);
        ad.registerView(item, container, List.of(title), List.of(), recorder);
        return item;
    }

    /** Toutiao and Kuaishou give at most 3 ads however many are asked for. */
    @Test
    public void toutiaoListLoadsAndAnItemShowsAndClicks() {
        SdkRule.FeedRecorder recorder = load("feed_tt", new AdSlot().setAdCount(5));
        assertEquals(List.of("onLoaded 3"), recorder.calls);
        MGFeedData ad = recorder.ads.get(1);
        assertTrue(ad.getTitle().contains("887201"));
        bind(ad, recorder);
        assertTrue(container.getChildAt(0) instanceof FeedAdLayout);
        SdkRule.await(() -> recorder.has("onShow"));
        title.performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        assertSame(ad, recorder.eventAd);
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"blockId\":\"feed_tt\"", "\"adType\":8"));
    }

    /** A tap on the item goes through the SDK's handler, one on the media view through its listener. */
    @Test
    public void mintegralItemShowsAndBothKindsOfTapCarryTheAd() {
        SdkRule.FeedRecorder recorder = load("feed_mtg", new AdSlot().setAdCount(2));
        assertEquals(List.of("onLoaded 2"), recorder.calls);
        MGFeedData ad = recorder.ads.get(0);
        assertEquals("Mintegral ad 1", ad.getTitle());
        bind(ad, recorder);
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"05\"", "\"blockId\":\"feed_mtg\""));
        title.performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        assertSame(ad, recorder.eventAd);
        recorder.eventAd = null;
        SdkRule.find(SdkRule.activity, MTGMediaView.class).performClick();
        SdkRule.await(() -> recorder.calls.size() == 4);
        assertEquals(List.of("onLoaded 2", "onShow", "onClick", "onClick"), recorder.calls);
        assertSame(ad, recorder.eventAd);
    }

    /** Kuaishou tracks clicks on the whole container. */
    @Test
    public void kuaishouItemShowsAndClicks() {
        SdkRule.FeedRecorder recorder = load("feed_ks", new AdSlot());
        assertEquals(List.of("onLoaded 1"), recorder.calls);
        MGFeedData ad = recorder.ads.get(0);
        assertTrue(ad.getDescription().contains("9301"));
        bind(ad, recorder);
        SdkRule.await(() -> recorder.has("onShow"));
        container.performClick();
        SdkRule.await(() -> recorder.has("onClick"));
        assertSame(ad, recorder.eventAd);
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"blockId\":\"feed_ks\""));
    }

    @Test
    public void aBlockTheConfigLacksOrANetworkErrorFailsTheLoad() {
        SdkRule.FeedRecorder missing = load("feed_none", new AdSlot());
        assertEquals(List.of("onLoadedFailed 4006"), missing.calls);
        // Kuaishou answers an error for position 0.
        SdkRule.FeedRecorder noFill = load("feed_ks_nofill", new AdSlot());
        assertEquals(List.of("onLoadedFailed 1500"), noFill.calls);
    }
}
