package com.valretix.openapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.stubserver.AdServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the stand-in server with a config from src/test/resources/configs, points the SDK at it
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
        server.setConfig(resource("configs/" + configName));
        ValretixAdsConfig.CONFIG_HOST = server.baseUrl();
        ValretixAdsConfig.STAT_HOST = server.baseUrl();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        MGAds.init(activity, "test-app-key");
    }

    public static String resource(String name) throws IOException {
        try (InputStream in = SdkRule.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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
}
