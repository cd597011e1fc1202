/*
 * Runs the example host as one Robolectric test. run calls the ad-type methods in a fixed order,
 * and each of them first calls start. On its first call, start launches the AdServer and
 * initializes MGAds on a shared activity; on later calls it only empties the queue of started
 * activities. Each method obtains an ad with callbacks that print and set closed on close or
 * failure, loads it, and steps the main looper in 10 ms slices until closed or about 10 s have
 * passed. Where the SDK starts a screen, the loop builds that activity from its intent and acts as
 * the viewer. server, activity and controller are shared by every method; closed and loaded are
 * reset by start.
 */
package com.valretix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvatix.adunion.AdUnionRewardVideo;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.Native4399Activity;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BiddingItem;
import com.unity3d.player.UnityPlayer;
import com.valretix.ValretixAdsError;
import com.valretix.adx.view.AdxImageView;
import com.valretix.adx.view.AdxJavaScriptInterface;
import com.valretix.aggregate.R;
import com.valretix.checker.view.FloatValretixInfoView;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.ads.api.AdSlot;
import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.openapi.MGAds;
import com.valretix.openapi.MGSplashAd;
import com.valretix.openapi.MGBannerAd;
import com.valretix.openapi.MGExpressAd;
import com.valretix.openapi.MGFeedAd;
import com.valretix.openapi.MGInterstitialAd;
import com.valretix.openapi.MGNativeAd;
import com.valretix.openapi.MGVideoAd;
import com.valretix.openapi.SdkRule;
import com.valretix.room.valretix.oldadx.AdxAdInterstitialSDK;
import com.valretix.room.valretix.oldadx.AdxInterstitialActivity;
import com.valretix.room.valretix.platform.video.AdxVideoActivity;
import com.valretix.stubserver.AdServer;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The example host app, run under Robolectric (see README): it starts the stand-in server, whose
 * config files name the blocks of each ad type, starts the SDK once, and then, one ad type after
 * another, loads an ad, shows it and prints each callback. For the rewarded video from the exchange it also
 * plays the system's and the viewer's part: it opens the player the SDK asks for, lets the video
 * play to its end and taps the landing page's download strip, which opens the ad's page in the
 * browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Null until the first start call, and start uses it as its run-once test.
     */
    private static AdServer server;
    private static Activity activity;
    /**
     * Kept so that checker can pause and resume the host's activity.
     */
    private static ActivityController<Activity> controller;
    /**
     * The ad objects live in fields because their own callbacks, written inside the obtain call,
     * must reach them to call show or isValid.
     */
    private MGVideoAd ad;
    private MGSplashAd splash;
    private MGBannerAd banner;
    private MGInterstitialAd insertAd;
    /**
     * Set by every callback that ends the run for one ad type. All the wait loops stop on it.
     */
    private boolean closed;
    /**
     * Used only by adUnionVideo. onVideoAdLoaded sets it, and the wait loop clears it and calls
     * show.
     */
    private boolean loaded;

    /** The host's run: the SDK starts once, then one ad type after another. */
    @Test
    public void run() throws Exception {
        // checker must come after video, because it prints the panel that is expected to hold the
        // video's call log.
        video();
        checker();
        interstitial();
        exchangeInterstitial();
        splash();
        banner();
        nativeAd();
        expressAd();
        feedAd();
        adUnionVideo();
        game();
    }

    /** Starts the stand-in server and the SDK, once for all the methods. */
    private void start() throws Exception {
        // Reset on every call, because each method's wait loop stops on closed.
        closed = false;
        loaded = false;
        // The loops in video and exchangeInterstitial build whatever intent comes next, so a
        // leftover intent would be built as the wrong screen.
        if (server != null) {
            // The activities an earlier ad type started are behind us.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            }
            return;
        }
        // The config and stat hosts are set before MGAds.init, so the SDK's requests go to this
        // server.
        server = AdServer.start();
        ValretixAdsConfig.CONFIG_HOST = server.baseUrl();
        ValretixAdsConfig.STAT_HOST = server.baseUrl();
        // The developer's switch and the overlay permission: the checker window shows.
        ValretixAdsConfig.DEV_MODE_2 = true;
        ShadowSettings.setCanDrawOverlays(true);
        // The controller is kept in addition to the activity, because checker drives its lifecycle
        // later.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        MGAds.init(activity, "example-app-key");
    }

    /** Runs the main looper for up to 10 s, until the ad closes or fails. */
    private void play() throws Exception {
        // Each of up to 1000 passes moves the shadow clock by 10 ms and also sleeps 10 ms of real
        // time, so other threads get time to deliver their results.
        for (int i = 0; i < 1000 && !closed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Run after the video: the panel holds the video's call log.
     */
    private void checker() throws Exception {
        start();
        // The window shows on the activities resumed after the start: the host's screen comes back.
        controller.pause().resume();
        System.out.println("viewer: taps the checker button");
        // The first Button found in the host's activity is the checker toggle, which makes the
        // panel visible.
        SdkRule.find(activity, Button.class).performClick();
        // Read at once, with no wait, since the video has already run and closed.
        System.out.println("host: checker panel:\n" + SdkRule.text(SdkRule.find(activity, FloatValretixInfoView.class)));
    }

    private void video() throws Exception {
        start();
        // onLoaded calls show directly, so the one load call leads on to the play. Each ending
        // callback sets closed.
        ad = MGAds.creator().videoObtain(activity, "video_main", new MGVideoAd.VideoCallback() {
            @Override
            public void onLoaded() {
                System.out.println("host: onLoaded, isValid=" + ad.isValid() + ", showing");
                ad.show();
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                System.out.println("host: onLoadedFailed " + code + " " + errorMessage);
                closed = true;
            }

            @Override
            public void onPlay() {
                System.out.println("host: onPlay");
            }

            @Override
            public void onClick() {
                System.out.println("host: onClick");
            }

            @Override
            public void onClose() {
                System.out.println("host: onClose");
                closed = true;
            }

            @Override
            public void onReward(boolean isComplete) {
                System.out.println("host: onReward " + isComplete);
            }

            @Override
            public void onPlayFailed(int code, String errorMessage) {
                System.out.println("host: onPlayFailed " + code + " " + errorMessage);
                closed = true;
            }
        });
        System.out.println("host: load video_main");
        ad.load();
        // Besides stepping the looper, every pass checks for a started activity and builds any it
        // finds as the video player.
        for (int i = 0; i < 1000 && !closed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                Activity player = Robolectric.buildActivity(AdxVideoActivity.class, started).setup().get();
                System.out.println("viewer: watches the video to its end, then taps the landing page");
                // Calling the VideoView's completion listener by hand stands for the video
                // reaching its end, since nothing plays under Robolectric.
                shadowOf(SdkRule.find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
                // The click on this view of the player must start another activity. Its intent's
                // data is printed from the player's shadow below.
                player.findViewById(6226439).performClick();
                // If the click started nothing, getNextStartedActivity returns null and getData
                // throws.
                System.out.println("system: opens " + shadowOf(player).getNextStartedActivity().getData());
            }
        }
    }

    private void splash() throws Exception {
        start();
        FrameLayout container = new FrameLayout(activity);
        // The container is made the content view so that the splash has an attached parent. onShow
        // prints how many children it then holds.
        activity.setContentView(container);
        splash = MGAds.creator().splashObtain(activity, container, "splash_main", new MGSplashAd.SplashCallback() {
            @Override public void onLoaded() { System.out.println("host: onLoaded, showing"); splash.show(); }
            @Override public void onLoadedFailed(int code, String msg) { System.out.println("host: onLoadedFailed " + code + " " + msg); closed = true; }
            @Override public void onShow() { System.out.println("host: onShow, container holds " + container.getChildCount() + " view"); }
            @Override public void onClick() { System.out.println("host: onClick"); }
            @Override public void onSkip() { System.out.println("host: onSkip"); }
            @Override public void onClose() { System.out.println("host: onClose"); closed = true; }
            @Override public void onShowFailed(int code, String msg) { System.out.println("host: onShowFailed " + code + " " + msg); closed = true; }
            @Override public void onTick(long millisUntilFinished) { System.out.println("host: onTick " + millisUntilFinished); }
        });
        System.out.println("host: load splash_main");
        // Showing happens from onLoaded. play() then steps the looper until onClose or a failure
        // sets closed.
        splash.load();
        play();
    }

    private void adUnionVideo() throws Exception {
        start();
        // AdStatistics keeps its own host, separate from ValretixAdsConfig's, and it is pointed at
        // the server before AdUnionSDK.init.
        AdStatistics.STAT_HOST = server.baseUrl();
        AdUnionSDK.init(activity, "example-app-id", new OnAuInitListener() {
            @Override public void onSucceed() { System.out.println("host: union onSucceed"); }
            @Override public void onFailed(String msg) { System.out.println("host: union onFailed " + msg); }
        });
        System.out.println("host: union video video_main");
        // The reward video is made right after init, without waiting for onSucceed, and no load
        // call is made here. The loop waits for onVideoAdLoaded.
        AdUnionRewardVideo video = new AdUnionRewardVideo(activity, "video_main", new OnAuRewardVideoAdListener() {
            // loaded is set only while the run has not closed, so a load arriving after the end
            // never leads to a show.
            @Override public void onVideoAdLoaded() { System.out.println("host: onVideoAdLoaded"); loaded = !closed; }
            @Override public void onVideoAdShow() { System.out.println("host: onVideoAdShow"); }
            @Override public void onVideoAdFailed(String msg) { System.out.println("host: onVideoAdFailed " + msg); closed = true; }
            @Override public void onVideoAdClicked() { System.out.println("host: onVideoAdClicked"); }
            @Override public void onVideoAdClosed() { System.out.println("host: onVideoAdClosed"); closed = true; }
            @Override public void onVideoAdComplete() { System.out.println("host: onVideoAdComplete"); }
        });
        for (int i = 0; i < 1000 && !closed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            // The show runs from the loop, not from the callback. Clearing loaded first means each
            // load is shown once.
            if (loaded) {
                loaded = false;
                video.show();
                // SdkRule.nextActivity builds the next started activity as an AdxVideoActivity.
                Activity player = SdkRule.nextActivity(AdxVideoActivity.class);
                System.out.println("viewer: watches the video to its end, then closes the landing page");
                shadowOf(SdkRule.find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
                ((AdxJavaScriptInterface) shadowOf(SdkRule.find(player, WebView.class))
                        .getJavascriptInterface("ValretixNativeObject")).onAdClose();
            }
        }
    }

    private void interstitial() throws Exception {
        start();
        // Same pattern as video: onLoaded shows, and every ending callback sets closed. No screen
        // handling is needed, so play() suffices.
        insertAd = MGAds.creator().interstitialObtain(activity, "insert_main", new MGInterstitialAd.InterstitialCallback() {
            @Override
            public void onLoaded() {
                System.out.println("host: onLoaded, isValid=" + insertAd.isValid() + ", showing");
                insertAd.show();
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                System.out.println("host: onLoadedFailed " + code + " " + errorMessage);
                closed = true;
            }

            @Override
            public void onShow() {
                System.out.println("host: onShow");
            }

            @Override
            public void onClick() {
                System.out.println("host: onClick");
            }

            @Override
            public void onClose() {
                System.out.println("host: onClose");
                closed = true;
            }

            @Override
            public void onShowFailed(int code, String errorMessage) {
                System.out.println("host: onShowFailed " + code + " " + errorMessage);
                closed = true;
            }
        });
        System.out.println("host: load insert_main");
        insertAd.load();
        play();
    }

    private void nativeAd() throws Exception {
        start();
        // The callback needs the ad object, but a local captured by an inner class must be
        // effectively final. So a one-element array is filled after obtain returns.
        final MGNativeAd[] nativeAd = new MGNativeAd[1];
        nativeAd[0] = MGAds.creator().nativeObtain(activity, "native_main", new MGNativeAd.NativeAdCallback() {
            @Override
            public void onLoaded(List<NativeData> adDataList) {
                // Only the first NativeData is drawn, so this expects a non-empty list.
                NativeData data = adDataList.get(0);
                System.out.println("host: onLoaded, title=" + data.getTitle() + ", drawing and registering it");
                TextView title = new TextView(activity);
                title.setText(data.getTitle());
                FrameLayout container = new FrameLayout(activity);
                container.addView(title);
                activity.setContentView(container);
                // The title is passed as the clickable view. onShow taps it and onClick ends the
                // run; the fourth argument is null.
                nativeAd[0].registerView(data, container, List.of(title), null, new MGNativeAd.NativeAdInteractCallback() {
                    @Override
                    public void onShow() {
                        System.out.println("host: onShow; viewer: taps the title");
                        title.performClick();
                    }

                    @Override
                    public void onClick() {
                        System.out.println("host: onClick");
                        closed = true;
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        System.out.println("host: onError " + code + " " + errorMessage);
                        closed = true;
                    }
                });
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                System.out.println("host: onLoadedFailed " + code + " " + errorMessage);
                closed = true;
            }
        });
        System.out.println("host: load native_main");
        nativeAd[0].load();
        play();
    }

    private void expressAd() throws Exception {
        start();
        // No reference is kept: load is chained on the obtain result. So the printout below comes
        // after the load has started.
        MGAds.creator().expressObtain(activity, "express_main", new MGExpressAd.ExpressAdInteractCallback() {
            @Override
            public void onLoaded(List<ExpressNativeAdData> adList) {
                System.out.println("host: onLoaded " + adList.size() + ", rendering the first and adding its view");
                // render is called before the view is set as content.
                adList.get(0).render();
                activity.setContentView(adList.get(0).getExpressNativeAdView());
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                System.out.println("host: onLoadedFailed " + code + " " + errorMessage);
                closed = true;
            }

            @Override
            public void onRenderFail(ExpressNativeAdData adData, int code, String errorMessage) {
                System.out.println("host: onRenderFail " + code + " " + errorMessage);
                closed = true;
            }

            @Override
            public void onShow(ExpressNativeAdData adData) {
                System.out.println("host: onShow; viewer: taps the ad");
                View view = adData.getExpressNativeAdView();
                (view.hasOnClickListeners() ? view : ((ViewGroup) view).getChildAt(0)).performClick();
            }

            @Override
            public void onClick(ExpressNativeAdData adData) {
                System.out.println("host: onClick");
                closed = true;
            }

            @Override
            public void onClose(ExpressNativeAdData adData) {
                System.out.println("host: onClose");
                closed = true;
            }
        }).load();
        System.out.println("host: load express_main");
        play();
    }

    private void game() throws Exception {
        start();
        AdStatistics.STAT_HOST = server.baseUrl();
        // The game gets its own activity for AdAPIV2.init, separate from the shared host activity.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdAPIV2.init(game);
        // The type names go through PushType.valueOf, so they must match the enum constant names
        // exactly.
        String[][] ads = {{"AD", "insert_main"}, {"Video", "video_main"}, {"NativeSelfRender", "express_main"}};
        for (String[] ad : ads) {
            BiddingItem item = new BiddingItem();
            item.appId = "example-app-id";
            item.plat = ChannelType.AdUnion;
            item.type = PushType.valueOf(ad[0]);
            item.appUnit = ad[1];
            item.revert = new JSONObject().put("unit", ad[1]);
            // The game answers the Unity messages about this unit: it shows after the first load.
            int seen = UnityPlayer.messages().size();
            System.out.println("host: game loads " + ad[0] + " " + ad[1]);
            AdAPIV2.loadAd(item);
            boolean shown = false;
            Activity screen = null;
            // Reset for each unit, so each unit gets its own wait of up to about 10 s.
            closed = false;
            for (int i = 0; i < 1000 && !closed; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                List<String> messages = UnityPlayer.messages();
                // seen advances over new messages only. Messages that do not contain this unit's
                // name in quotes are skipped.
                for (; seen < messages.size(); seen++) {
                    String message = messages.get(seen);
                    if (!message.contains("\"" + ad[1] + "\"")) {
                        continue;
                    }
                    // Only the first onLoadSuccess for the unit triggers the show.
                    if (message.startsWith("onLoadSuccess") && !shown) {
                        shown = true;
                        System.out.println("host: game shows " + ad[1]);
                        AdAPIV2.showAd(item);
                    } else if (message.startsWith("onLoadSuccess") && screen != null) {
                        System.out.println("viewer: closes the native screen's ad");
                        // The exchange's card has its own close image; the networks' stand-ins draw a Button.
                        View card = screen.findViewById(R.id.huawei_container);
                        // findViewById returns null when no view has this id, and the tap then
                        // falls back to the first Button in the card.
                        View close = card.findViewById(6227462);
                        (close != null ? close : SdkRule.find(card, Button.class)).performClick();
                    }
                    // Evaluated for every matching message, so the last matching message in a
                    // batch decides whether the unit's loop ends.
                    closed = message.startsWith("onClose") || message.startsWith("onLoadFail");
                }
                // Started screens are told apart by class name: a video player is played through
                // and closed, a native screen is built and kept, and any other screen is dropped.
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null && started.getComponent().getClassName().equals(AdxVideoActivity.class.getName())) {
                    Activity player = Robolectric.buildActivity(AdxVideoActivity.class, started).setup().get();
                    System.out.println("viewer: watches the video to its end, then closes the landing page");
                    shadowOf(SdkRule.find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
                    ((AdxJavaScriptInterface) shadowOf(SdkRule.find(player, WebView.class))
                            .getJavascriptInterface("ValretixNativeObject")).onAdClose();
                } else if (started != null && started.getComponent().getClassName().equals(Native4399Activity.class.getName())) {
                    screen = Robolectric.buildActivity(Native4399Activity.class, started).setup().get();
                }
            }
        }
        // This item has no appId or revert, and the result of showing it is not awaited.
        BiddingItem unloaded = new BiddingItem();
        unloaded.plat = ChannelType.AdUnion;
        unloaded.type = PushType.AD;
        unloaded.appUnit = "never_loaded";
        System.out.println("host: game shows never_loaded, which it did not load");
        AdAPIV2.showAd(unloaded);
    }

    private void banner() throws Exception {
        start();
        final FrameLayout container = new FrameLayout(activity);
        // The container is the content view, so the banner's view is attached. onShow taps its
        // first child.
        activity.setContentView(container);
        banner = MGAds.creator().bannerObtain(activity, container, "banner_main", new MGBannerAd.BannerCallback() {
            @Override
            public void onLoaded() {
                System.out.println("host: onLoaded, isValid=" + banner.isValid() + ", showing");
                banner.show();
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                System.out.println("host: onLoadedFailed " + code + " " + errorMessage);
                closed = true;
            }

            @Override
            public void onShow() {
                System.out.println("host: onShow; viewer: taps the banner");
                container.getChildAt(0).performClick();
            }

            @Override
            public void onClick() {
                System.out.println("host: onClick, removing the banner");
                // The banner is destroyed from its own onClick, and then the run ends.
                banner.destroy();
                closed = true;
            }

            @Override
            public void onClose() {
                System.out.println("host: onClose");
                closed = true;
            }

            @Override
            public void onShowFailed(int code, String errorMessage) {
                System.out.println("host: onShowFailed " + code + " " + errorMessage);
                closed = true;
            }
        });
        System.out.println("host: load banner_main");
        banner.load();
        play();
    }

    private void feedAd() throws Exception {
        start();
        MGFeedAd feedAd = MGAds.creator().feedObtain(activity, "feed_main", new MGFeedAd.FeedADInteractCallback() {
            // Kept as a field of the callback object, so that onShow can tap the same title that
            // onLoaded built.
            private TextView title;

            @Override
            public void onLoaded(List<MGFeedData> adList) {
                for (MGFeedData data : adList) {
                    System.out.println("host: onLoaded, title=" + data.getTitle());
                }
                title = new TextView(activity);
                title.setText(adList.get(0).getTitle());
                FrameLayout container = new FrameLayout(activity);
                LinearLayout item = new LinearLayout(activity);
                item.addView(title);
                item.addView(container);
                activity.setContentView(item);
                System.out.println("host: binds the first into its list item");
                // Passing this makes the same object receive the interaction callbacks. The list
                // of other clickable views is empty.
                adList.get(0).registerView(item, container, List.of(title), List.of(), this);
            }

            @Override
            public void onLoadedFailed(int code, String errorMessage) {
                System.out.println("host: onLoadedFailed " + code + " " + errorMessage);
                closed = true;
            }

            @Override
            public void onShow(MGFeedData adData) {
                System.out.println("host: onShow; viewer: taps the title");
                title.performClick();
            }

            @Override
            public void onClick(MGFeedData adData) {
                System.out.println("host: onClick " + adData.getTitle());
                closed = true;
            }

            @Override
            public void onShowFailed(int code, String errorMessage) {
                System.out.println("host: onShowFailed " + code + " " + errorMessage);
                closed = true;
            }
        });
        System.out.println("host: load 3 ads of feed_main");
        // Asks for three ads. onLoaded prints the title of every one it receives but binds only
        // the first.
        feedAd.load(new AdSlot().setAdCount(3));
        play();
    }

    private void exchangeInterstitial() throws Exception {
        start();
        // The old exchange's interstitial SDK, called directly, in its own host activity.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK is a single shared instance that the callbacks below capture.
        final AdxAdInterstitialSDK sdk = AdxAdInterstitialSDK.getInstance();
        sdk.init(host, "example-app-key", new InterstitialAdEventListener() {
            @Override
            public void onCacheReady(String blockId) {
                System.out.println("host: onCacheReady, showing");
                // runOnUiThread makes the show run on the main thread, whichever thread delivers
                // onCacheReady.
                host.runOnUiThread(() -> sdk.showAd(host, "insert_dsp"));
            }

            @Override
            public void onAdFailed(String blockId, ValretixAdsError error, String msg) {
                System.out.println("host: onAdFailed " + error + " " + msg);
                closed = true;
            }

            @Override
            public void onAdShow(String blockId, String platform) {
                System.out.println("host: onAdShow " + platform);
            }

            @Override
            public void onAdClick(String blockId) {
                System.out.println("host: onAdClick");
            }

            @Override
            public void onAdClose(String blockId) {
                System.out.println("host: onAdClose");
                closed = true;
            }
        });
        System.out.println("host: load the exchange's interstitial");
        sdk.loadAd();
        for (int i = 0; i < 1000 && !closed; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            // Any started activity is built as the exchange's interstitial page.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                Activity page = Robolectric.buildActivity(AdxInterstitialActivity.class, started).setup().get();
                System.out.println("viewer: taps the ad's image");
                // Tapping the ad's image must start another activity, whose intent's data is
                // printed. If it started none, getData throws on null.
                SdkRule.find(page, AdxImageView.class).performClick();
                System.out.println("system: opens " + shadowOf(page).getNextStartedActivity().getData());
            }
        }
    }
}
