package com.valretix.openapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.valretix.ads.api.ExpressNativeAdData;
import com.valretix.ads.api.MGFeedData;
import com.valretix.ads.api.NativeData;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.room.valretix.download.APKDownloadService;
import com.valretix.room.valretix.platform.video.AdxVideoActivity;
import com.valretix.stubserver.AdServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the stand-in server with a config from src/test/resources/configs (null: the server's own
 * config.json, which names the SDK's exchange), points the SDK at it
 * and starts the SDK as a host app does. Each test class runs in its own JVM (see pom.xml), so the
 * SDK starts once per class.
 */
public class SdkRule {
    public static AdServer server;
    public static ActivityController<Activity> controller;
    public static Activity activity;

    /** Call from @Before: only the first call starts anything. */
    public static void start(String configName) throws IOException {
        if (server != null) {
            return;
        }
        server = AdServer.start();
        if (configName != null) {
            server.setConfig(resource("configs/" + configName));
        }
        ValretixAdsConfig.CONFIG_HOST = server.baseUrl();
        ValretixAdsConfig.STAT_HOST = server.baseUrl();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        MGAds.init(activity, "test-app-key");
    }

    /** Starts the SDK with an exchange ad whose target is an apk (jump type 0), on the given network type. */
    public static void startWithApkAd(int networkType) throws IOException {
        start(null);
        server.setDsp(resource("com/valretix/stubserver/dsp.json").replace("\"jumpType\": 2", "\"jumpType\": 0"));
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static String resource(String name) throws IOException {
        try (InputStream in = SdkRule.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether the server got a request holding every part, such as "\"eventType\":\"05\"". */
    public static boolean reported(String... parts) {
        return server.requests().stream().anyMatch(r -> Arrays.stream(parts).allMatch(r::contains));
    }

    /** Runs the main looper, 10 ms of its clock a step, until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the SDK started last, created and resumed. */
    public static <T extends Activity> T nextActivity(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Loads and shows the exchange's rewarded video, plays it to its end and returns the player, on its landing page. */
    public static AdxVideoActivity playExchangeVideo(Recorder recorder) {
        MGVideoAd ad = MGAds.creator().videoObtain(activity, "video_main", recorder);
        ad.load();
        await(() -> recorder.has("onLoaded"));
        ad.show();
        AdxVideoActivity player = nextActivity(AdxVideoActivity.class);
        shadowOf(find(player, VideoView.class)).getOnCompletionListener().onCompletion(null);
        return player;
    }

    /** Runs APKDownloadService on the intent it was started with. */
    public static void runService(Intent intent) {
        Robolectric.buildIntentService(APKDownloadService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Waits for the SDK's download request, then plays the system DownloadManager's part: fetches
     * each download into its destination and marks it successful.
     */
    public static void completeDownloads() throws IOException {
        DownloadManager dm = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        await(() -> shadowOf(dm).getRequestCount() > 0);
        try (Cursor cursor = dm.query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                DownloadManager.Request request = shadowOf(dm).getRequest(
                        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
                try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                    Files.copy(in, Paths.get(shadowOf(request).getDestination().getPath()),
                            StandardCopyOption.REPLACE_EXISTING);
                }
                shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            }
        }
    }

    /** The first view of the class in the activity's view tree. */
    public static <T extends View> T find(Activity activity, Class<T> cls) {
        return find(activity.getWindow().getDecorView(), cls);
    }

    /** The first view of the class in the view's tree. */
    public static <T extends View> T find(View root, Class<T> cls) {
        List<View> views = new ArrayList<>(List.of(root));
        for (int i = 0; i < views.size(); i++) {
            if (cls.isInstance(views.get(i))) {
                return cls.cast(views.get(i));
            }
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    views.add(group.getChildAt(j));
                }
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The text of every TextView under the view, in order, one a line. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Records the callbacks of one ad, such as "onLoaded" or "onLoadedFailed 4006". */
    public static class Recorder implements MGVideoAd.VideoCallback {
        public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        public boolean has(String call) {
            return calls.contains(call);
        }

        public boolean hasPrefix(String prefix) {
            synchronized (calls) {
                for (String call : calls) {
                    if (call.startsWith(prefix)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override public void onLoaded() { calls.add("onLoaded"); }
        @Override public void onLoadedFailed(int code, String msg) { calls.add("onLoadedFailed " + code); }
        @Override public void onPlay() { calls.add("onPlay"); }
        @Override public void onClick() { calls.add("onClick"); }
        @Override public void onClose() { calls.add("onClose"); }
        @Override public void onReward(boolean isComplete) { calls.add("onReward " + isComplete); }
        @Override public void onPlayFailed(int code, String msg) { calls.add("onPlayFailed " + code); }
    }

    /** Records the callbacks of one splash ad, such as "onShow" or "onTick 5000". */
    public static class SplashRecorder extends Recorder implements MGSplashAd.SplashCallback {
        @Override public void onShow() { calls.add("onShow"); }
        @Override public void onSkip() { calls.add("onSkip"); }
        @Override public void onShowFailed(int code, String msg) { calls.add("onShowFailed " + code); }
        @Override public void onTick(long millisUntilFinished) { calls.add("onTick " + millisUntilFinished); }
    }

    /** Records an express ad's callbacks, such as "onLoaded 1" or "onShow", and keeps the loaded ads. */
    public static class ExpressRecorder implements MGExpressAd.ExpressAdInteractCallback {
        public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        public final List<ExpressNativeAdData> ads = new ArrayList<>();

        public boolean has(String call) {
            return calls.contains(call);
        }

        @Override public void onLoaded(List<ExpressNativeAdData> adList) { ads.addAll(adList); calls.add("onLoaded " + adList.size()); }
        @Override public void onLoadedFailed(int code, String msg) { calls.add("onLoadedFailed " + code); }
        @Override public void onRenderFail(ExpressNativeAdData ad, int code, String msg) { calls.add("onRenderFail " + code); }
        @Override public void onShow(ExpressNativeAdData ad) { calls.add("onShow"); }
        @Override public void onClick(ExpressNativeAdData ad) { calls.add("onClick"); }
        @Override public void onClose(ExpressNativeAdData ad) { calls.add("onClose"); }
    }

    /** A Recorder for an interstitial's callbacks: "onShow", "onShowFailed 2006" and the shared ones. */
    public static class InsertRecorder extends Recorder implements MGInterstitialAd.InterstitialCallback {
        @Override public void onShow() { calls.add("onShow"); }
        @Override public void onShowFailed(int code, String msg) { calls.add("onShowFailed " + code); }
    }

    /** Records the callbacks of one native ad, such as "onLoaded" or "onError 2005", and its data. */
    public static class NativeRecorder extends Recorder implements MGNativeAd.NativeAdCallback, MGNativeAd.NativeAdInteractCallback {
        public volatile List<NativeData> data;

        @Override public void onLoaded(List<NativeData> adDataList) { data = adDataList; calls.add("onLoaded"); }
        @Override public void onShow() { calls.add("onShow"); }
        @Override public void onError(int code, String msg) { calls.add("onError " + code); }
    }

    /** The same for a banner: its callbacks, such as "onShow" or "onShowFailed 2501". */
    public static class BannerRecorder extends InsertRecorder implements MGBannerAd.BannerCallback {
    }

    /** Records a feed ad's callbacks, such as "onLoaded 3" or "onClick", the loaded ads and the ad of the last event. */
    public static class FeedRecorder extends Recorder implements MGFeedAd.FeedADInteractCallback {
        public final List<MGFeedData> ads = new ArrayList<>();
        public volatile MGFeedData eventAd;

        @Override public void onLoaded(List<MGFeedData> adList) { ads.addAll(adList); calls.add("onLoaded " + adList.size()); }
        @Override public void onShow(MGFeedData ad) { eventAd = ad; calls.add("onShow"); }
        @Override public void onClick(MGFeedData ad) { eventAd = ad; calls.add("onClick"); }
        @Override public void onShowFailed(int code, String msg) { calls.add("onShowFailed " + code); }
    }
}
