/*
 * Runs the ad-union layer end to end under Robolectric against a local AdServer. Setup initializes
 * once per process. Tests load and show rewarded video, interstitial and native ads, then check
 * both the callback order and the stat requests the server logged. Another test covers positions
 * missing from the config, and one drives the main looper clock to check that heartbeats count
 * foreground time only. All tests share SdkRule's static server and activity, and Recorder turns
 * each callback into a string so lists compare exactly.
 */
package com.elvatix.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.core.stat.StatHeartbeat;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.openapi.SdkRule;
import com.valretix.stubserver.AdServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad-union layer from AdUnionSDK.init over the aggregator (GDT for the rewarded video), and the
 * stats it sends to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdUnionTest {
    /**
     * Synchronized because the init callback adds to it while await polls it; it holds the results
     * of the single init run.
     */
    private static final List<String> initCalls = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startUnion() throws Exception {
        // SdkRule.server is static, so the first test's setup starts everything and every later
        // @Before returns here. Init and the stat log therefore carry over between tests, and each
        // test counts stats by its own position id.
        if (SdkRule.server != null) {
            return;
        }
        SdkRule.server = AdServer.start();
        SdkRule.server.setConfig(1, SdkRule.resource("configs/gdt.json"));
        SdkRule.server.setConfig(11, SdkRule.resource("configs/gdt-express.json"));
        // All three hosts point at the local server, so config fetches and both kinds of stat
        // requests land in its request log.
        ValretixAdsConfig.CONFIG_HOST = SdkRule.server.baseUrl();
        ValretixAdsConfig.STAT_HOST = SdkRule.server.baseUrl();
        AdStatistics.STAT_HOST = SdkRule.server.baseUrl();
        SdkRule.controller = Robolectric.buildActivity(Activity.class).setup();
        SdkRule.activity = SdkRule.controller.get();
        AdUnionSDK.init(SdkRule.activity, "union-app-id", new OnAuInitListener() {
            @Override public void onSucceed() { initCalls.add("onSucceed"); }
            @Override public void onFailed(String msg) { initCalls.add("onFailed " + msg); }
        });
        // Init reports asynchronously, so the test waits for any callback and then requires
        // exactly one success; an onFailed would appear in the list with its message.
        SdkRule.await(() -> !initCalls.isEmpty());
        assertEquals(List.of("onSucceed"), initCalls);
        assertTrue(SdkRule.reported("POST /adx/v2/intergration", "union-app-id"));
    }

    @Test
    public void rewardVideoLoadsShowsAndSendsItsStats() {
        Recorder recorder = new Recorder();
        AdUnionRewardVideo video = new AdUnionRewardVideo(SdkRule.activity, "video_main", recorder);
        // The load must finish before show, since show before load fails, as the missing-position
        // test checks.
        SdkRule.await(() -> recorder.calls.contains("onVideoAdLoaded"));
        video.show();
        // After the close the next ad loads by itself.
        SdkRule.await(() -> recorder.calls.size() == 5);
        // Five calls: the first load, show, complete, close, and the automatic reload's load;
        // there is no click because the test never taps.
        assertEquals(List.of("onVideoAdLoaded", "onVideoAdShow", "onVideoAdComplete", "onVideoAdClosed",
                "onVideoAdLoaded"), recorder.calls);

        // The stats go out in order: request, show, (close,) and the reload's request.
        SdkRule.await(() -> SdkRule.server.requests().stream()
                .filter(r -> r.contains("event=request&type=5&positionId=video_main")).count() == 2);
        // Awaiting a count of two request events first makes sure the reload's request has
        // arrived. The request stat carries the package, the union app id as channel, and the SDK
        // version.
        assertTrue(SdkRule.reported("GET /adunion/stat?event=request&type=5&positionId=video_main",
                "pkg=" + SdkRule.activity.getPackageName(), "channel=union-app-id", "sdkVersion=1.3.3.1"));
        assertTrue(SdkRule.reported("event=show&type=5&positionId=video_main"));
        // A completed video's close is not counted.
        assertFalse(SdkRule.reported("event=close&type=5"));
    }

    @Test
    public void interstitialLoadsShowsAndSendsItsStats() {
        Recorder recorder = new Recorder();
        AdUnionInterstitial interstitial = new AdUnionInterstitial(SdkRule.activity, "insert_main", recorder);
        // Recorder records no show callback for interstitials, so only loaded and closed appear.
        SdkRule.await(() -> recorder.calls.contains("onInterstitialLoaded"));
        interstitial.show();
        SdkRule.await(() -> recorder.calls.contains("onInterstitialClosed"));
        assertEquals(List.of("onInterstitialLoaded", "onInterstitialClosed"), recorder.calls);
        // The close stat is awaited because it may arrive after the callback; the request and show
        // stats are checked once it is in.
        SdkRule.await(() -> SdkRule.reported("event=close&type=2&positionId=insert_main"));
        assertTrue(SdkRule.reported("event=request&type=2&positionId=insert_main"));
        assertTrue(SdkRule.reported("event=show&type=2&positionId=insert_main"));
    }

    @Test
    public void nativeHandsOverAViewOfItsSizeThatShowsAndCloses() {
        showsAndClosesNative("express_gdt");
    }

    /** Toutiao's express view is there once the ad loads, before it renders. */
    @Test
    public void nativeOnAToutiaoPositionHandsOverItsView() {
        showsAndClosesNative("express_tt");
    }

    private static void showsAndClosesNative(String position) {
        Recorder recorder = new Recorder();
        // NativeAdSize is in dp and the layout params are in pixels; at density 2.0, for example,
        // 300 by 200 must become 600 by 400.
        AdUnionNative ad = new AdUnionNative(SdkRule.activity, position, new NativeAdSize(300, 200), recorder);
        // Recorder adds the view to the content view in onNativeAdLoaded, so waiting for exposure
        // means the view is on the page.
        SdkRule.await(() -> recorder.calls.contains("onNativeAdExposure"));
        // The Button found on the page is taken as the close button, and its parent as the ad's
        // root view.
        Button close = SdkRule.find(SdkRule.activity, Button.class);
        View view = (View) close.getParent();
        float density = SdkRule.activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (300 * density), view.getLayoutParams().width);
        assertEquals((int) (200 * density), view.getLayoutParams().height);
        // Clicking the ad view gives onNativeAdClicked, then clicking close gives
        // onNativeAdClosed, which fixes the order the list is compared in.
        view.performClick();
        close.performClick();
        SdkRule.await(() -> recorder.calls.contains("onNativeAdClosed"));
        assertEquals(List.of("onNativeAdLoaded", "onNativeAdExposure", "onNativeAdClicked", "onNativeAdClosed"),
                recorder.calls);
        // In these stats type 4 is native, matching the fail stat in the missing-position test.
        SdkRule.await(() -> SdkRule.reported("event=close&type=4&positionId=" + position));
        assertTrue(SdkRule.reported("event=show&type=4&positionId=" + position));
        // Toutiao's dislike takes the view off the page itself.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Destroyed after the view leaves the page, so the next native test's Button lookup does
        // not find this close button.
        ad.onAdDestroy();
    }

    @Test
    public void showBeforeLoadAndPositionsMissingFromTheConfigFail() {
        Recorder recorder = new Recorder();
        // no_such_block is not in the served configs, so every ad type's load fails with 4006.
        AdUnionRewardVideo video = new AdUnionRewardVideo(SdkRule.activity, "no_such_block", recorder);
        // Each video and interstitial also gets a show call that fails on its own, giving the
        // second message of its kind; the native ad has no show, so it reports once.
        video.show();
        new AdUnionInterstitial(SdkRule.activity, "no_such_block", recorder).show();
        new AdUnionNative(SdkRule.activity, "no_such_block", new NativeAdSize(300, 200), recorder);
        // Five calls: two for the video, two for the interstitial and one for the native ad. The
        // exact comparison requires this order.
        SdkRule.await(() -> recorder.calls.size() == 5);
        assertEquals(List.of("onVideoAdFailed Reward Video: [4006] the block id is invalid , please check the block id. ",
                "onVideoAdFailed Reward Video: AD not ready now!",
                "onInterstitialLoadFailed Interstitial: [4006] the block id is invalid , please check the block id. ",
                "onInterstitialLoadFailed Interstitial: [2501] has not platform can be use , but call show()",
                "onNativeAdError Native: [4006] the block id is invalid , please check the block id. "),
                recorder.calls);
        // Each failed ad type also sends a fail stat: type 5 for video, 2 for interstitial, 4 for
        // native.
        SdkRule.await(() -> SdkRule.reported("event=fail&type=5&positionId=no_such_block")
                && SdkRule.reported("event=fail&type=2&positionId=no_such_block")
                && SdkRule.reported("event=fail&type=4&positionId=no_such_block"));
    }

    @Test
    public void heartbeatGoesOutEvery900ForegroundSeconds() throws Exception {
        // StatHeartbeat is a process-wide singleton that earlier setup may have started, so it is
        // stopped first and this test's init and start begin from a known state.
        StatHeartbeat heartbeat = StatHeartbeat.getInstance();
        heartbeat.stop();
        heartbeat.init(SdkRule.activity.getApplication());
        heartbeat.start();
        // idle moves the main looper clock ahead and runs due tasks, so 500 foreground seconds
        // pass at once.
        idle(500);
        // Back in the foreground within the same second: the count goes on at one a second.
        SdkRule.controller.pause().stop();
        SdkRule.controller.restart().resume();
        // 500 + 390 = 890 foreground seconds, short of 900, so no heartbeat yet; 10 more reach 900
        // and the first one goes out.
        idle(390);
        assertHeartbeats(0);
        idle(10);
        assertHeartbeats(1);

        // Background time is not counted.
        SdkRule.controller.pause().stop();
        idle(2000);
        SdkRule.controller.restart().resume();
        // Foreground time was 900 at the first beat, and the 2000 background seconds add nothing.
        // 880 more make 1780, still one beat; the 20 below make 1800, the second.
        idle(880);
        assertHeartbeats(1);
        idle(20);
        assertHeartbeats(2);
    }

    private static void idle(int seconds) {
        // idleFor advances the paused main looper's clock by that span and runs every task that
        // falls due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the stat requests in flight, then counts the heartbeats the server got. */
    private static void assertHeartbeats(int expected) throws InterruptedException {
        SdkRule.await(() -> heartbeats() >= expected);
        // The pause lets a heartbeat still in flight beyond the expected count arrive, so the
        // exact check below would catch it.
        Thread.sleep(300);
        assertEquals(expected, heartbeats());
    }

    private static long heartbeats() {
        // Counts over the server's whole request log, so heartbeats sent earlier in the process
        // are included.
        return SdkRule.server.requests().stream().filter(r -> r.contains("event=heartbeat")).count();
    }

    /** Records the callbacks of one ad, such as "onVideoAdFailed msg". */
    static class Recorder implements OnAuRewardVideoAdListener, OnAuInterstitialAdListener, AuNativeAdListener {
        /**
         * Synchronized because SDK callbacks add to it while await polls it from the test thread.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        @Override public void onVideoAdLoaded() { calls.add("onVideoAdLoaded"); }
        @Override public void onVideoAdShow() { calls.add("onVideoAdShow"); }
        @Override public void onVideoAdFailed(String msg) { calls.add("onVideoAdFailed " + msg); }
        @Override public void onVideoAdClicked() { calls.add("onVideoAdClicked"); }
        @Override public void onVideoAdClosed() { calls.add("onVideoAdClosed"); }
        @Override public void onVideoAdComplete() { calls.add("onVideoAdComplete"); }
        @Override public void onInterstitialLoaded() { calls.add("onInterstitialLoaded"); }
        @Override public void onInterstitialLoadFailed(String msg) { calls.add("onInterstitialLoadFailed " + msg); }
        @Override public void onInterstitialClicked() { calls.add("onInterstitialClicked"); }
        @Override public void onInterstitialClosed() { calls.add("onInterstitialClosed"); }
        @Override public void onNativeAdError(String msg) { calls.add("onNativeAdError " + msg); }
        @Override public void onNativeAdExposure() { calls.add("onNativeAdExposure"); }
        @Override public void onNativeAdClicked() { calls.add("onNativeAdClicked"); }
        @Override public void onNativeAdClosed() { calls.add("onNativeAdClosed"); }

        /** Adds the ad's view to the page, as a host does. */
        @Override public void onNativeAdLoaded(View view) {
            calls.add("onNativeAdLoaded");
            ((ViewGroup) SdkRule.activity.findViewById(android.R.id.content)).addView(view);
        }
    }
}
