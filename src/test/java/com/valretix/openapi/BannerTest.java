/*
 * Each test starts the SDK with banner.json and makes a fresh FrameLayout the activity's content.
 * The show helper obtains, loads and shows a block's banner through MGAds, waiting on the recorder
 * after each step. The tests then click the network's view and its close control and compare the
 * recorder's calls in order. The exchange test also advances the main looper's clock to drive the
 * refresh timer and counts the DSP requests the test server has seen.
 */
package com.valretix.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mintegral.msdk.out.MTGBannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Banners through each network, from MGAds, into a container the host shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * Recreated before every test and passed to bannerObtain, so each network's view lands here.
     */
    private FrameLayout container;

    @Before
    public void startSdk() throws Exception {
        SdkRule.start("banner.json");
        container = new FrameLayout(SdkRule.activity);
        SdkRule.activity.setContentView(container);
    }

    /** Loads and shows the block's banner; returns the view the network put in the container. */
    private View show(String blockId, SdkRule.BannerRecorder recorder) {
        MGBannerAd ad = MGAds.creator().bannerObtain(SdkRule.activity, container, blockId, recorder);
        ad.load();
        SdkRule.await(() -> recorder.has("onLoaded"));
        // The ad must count as valid once loaded, before show is called.
        assertTrue(ad.isValid());
        ad.show();
        SdkRule.await(() -> recorder.has("onShow"));
        // The container starts empty, so the network's view is its first child.
        return container.getChildAt(0);
    }

    /** The close button: the view's child whose text is "关闭". */
    private static void close(ViewGroup banner) {
        // Only direct children are searched, and every child that matches is clicked.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof TextView && "关闭".contentEquals(((TextView) banner.getChildAt(i)).getText())) {
                banner.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void gdtBannerShowsClicksAndCloses() {
        SdkRule.BannerRecorder recorder = new SdkRule.BannerRecorder();
        // The cast fails the test unless the GDT adapter put a UnifiedBannerView into the
        // container.
        UnifiedBannerView banner = (UnifiedBannerView) show("banner_gdt", recorder);
        banner.performClick();
        close(banner);
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onShow", "onClick", "onClose"), recorder.calls);
        // Closing must also take the banner out of the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void mintegralBannerShowsClicksAndCloses() {
        SdkRule.BannerRecorder recorder = new SdkRule.BannerRecorder();
        MTGBannerView banner = (MTGBannerView) show("banner_mtg", recorder);
        banner.performClick();
        close(banner);
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onShow", "onClick", "onClose"), recorder.calls);
    }

    @Test
    public void toutiaoBannersShowClickAndCloseByTheDislike() {
        // Both Toutiao blocks share one container; it must be empty after each close so the next
        // show's first child is the new banner.
        for (String blockId : List.of("banner_tt", "banner_tt2")) {
            SdkRule.BannerRecorder recorder = new SdkRule.BannerRecorder();
            ViewGroup banner = (ViewGroup) show(blockId, recorder);
            banner.performClick();
            // The child at index 1 is clicked as the dislike control that closes the banner.
            banner.getChildAt(1).performClick();
            SdkRule.await(() -> recorder.has("onClose"));
            // The block id is the failure message, so a failure names which of the two blocks
            // broke.
            assertEquals(blockId, List.of("onLoaded", "onShow", "onClick", "onClose"), recorder.calls);
            assertEquals(0, container.getChildCount());
        }
    }

    /**
     * The exchange's banner: shown with its "05" report, then, as the config's 300 s interval is
     * cut to 120 s, the next ad is asked for 5 s before that and slides in, its load reported as
     * its own; a click and the close button reach the host.
     */
    @Test
    public void exchangeBannerRefreshesAtTheBoundedIntervalClicksAndCloses() {
        SdkRule.BannerRecorder recorder = new SdkRule.BannerRecorder();
        ViewGroup banner = (ViewGroup) show("banner_adx", recorder);
        // The first ad's show report.
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"05\"", "\"adId\":\"banner-ad-1\""));

        // The refresh request is due at 120 - 5 = 115 s, so after 110 s only the first load's
        // request exists; 10 more seconds reach 120 s, past the request and the swap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertEquals(1, dspRequests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The second ad gets its own show report and its own load report, 02.
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"05\"", "\"adId\":\"banner-ad-2\""));
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"02\"", "\"adId\":\"banner-ad-2\""));
        // The refresh adds a second onShow but no second onLoaded.
        assertEquals(List.of("onLoaded", "onShow", "onShow"), recorder.calls);

        banner.performClick();
        SdkRule.await(() -> SdkRule.reported("\"eventType\":\"06\"", "\"adId\":\"banner-ad-2\""));
        // The newest ad view is the banner's last child.
        ViewGroup current = (ViewGroup) banner.getChildAt(banner.getChildCount() - 1);
        // the image, the ad badge and one close button
        assertEquals(3, current.getChildCount());
        // The close button is that view's last child.
        current.getChildAt(current.getChildCount() - 1).performClick();
        SdkRule.await(() -> recorder.has("onClose"));
        assertEquals(List.of("onLoaded", "onShow", "onShow", "onClick", "onClose"), recorder.calls);
        assertEquals(0, container.getChildCount());
    }

    private static long dspRequests() {
        // Counts the lines the test server recorded that start with a POST to the DSP path.
        return SdkRule.server.requests().stream().filter(r -> r.startsWith("POST /adx/v2/dsp")).count();
    }

    @Test
    public void blockMissingFromTheConfigFailsToLoad() {
        SdkRule.BannerRecorder recorder = new SdkRule.BannerRecorder();
        MGBannerAd ad = MGAds.creator().bannerObtain(SdkRule.activity, container, "no_such_block", recorder);
        ad.load();
        SdkRule.await(() -> recorder.hasPrefix("onLoadedFailed"));
        // A block missing from the config fails with code 4006, and no network is asked.
        assertEquals(List.of("onLoadedFailed 4006"), recorder.calls);
        assertFalse(ad.isValid());
    }
}
