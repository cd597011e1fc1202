package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvatix.adunion.core.stat.AdStatistics;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.Native4399Activity;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BiddingItem;
import com.unity3d.player.UnityPlayer;
import com.valretix.aggregate.R;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.openapi.SdkRule;
import com.valretix.stubserver.AdServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Unity plugin as the game runs it: AdAPIV2 loads and shows through the ad-union channel (GDT
 * behind it) and Unity hears each step.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdTest {
    /** The messages Unity got before this test. */
    private static int base;

    @Before
    public void startGame() throws Exception {
        base = UnityPlayer.messages().size();
        // The game's activity of this test, whose application records the screens it starts.
        SdkRule.activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdAPIV2.init(SdkRule.activity);
        if (SdkRule.server != null) {
            return;
        }
        SdkRule.server = AdServer.start();
        SdkRule.server.setConfig(1, SdkRule.resource("configs/gdt.json"));
        SdkRule.server.setConfig(11, SdkRule.resource("configs/gdt-express.json"));
        ValretixAdsConfig.CONFIG_HOST = SdkRule.server.baseUrl();
        ValretixAdsConfig.STAT_HOST = SdkRule.server.baseUrl();
        AdStatistics.STAT_HOST = SdkRule.server.baseUrl();
    }

    @Test
    public void interstitialVideoAndNativeScreenLoadAndShowAndUnityHearsEachStep() throws Exception {
        AdAPIV2.loadAd(item(PushType.AD, "insert_main"));
        awaitMessages(1);
        AdAPIV2.showAd(item(PushType.AD, "insert_main"));
        awaitMessages(3);

        AdAPIV2.loadAd(item(PushType.Video, "video_main"));
        awaitMessages(4);
        AdAPIV2.showAd(item(PushType.Video, "video_main"));
        // After the close the next video loads by itself.
        awaitMessages(8);

        AdAPIV2.loadAd(item(PushType.NativeSelfRender, "express_gdt"));
        AdAPIV2.showAd(item(PushType.NativeSelfRender, "express_gdt"));
        Native4399Activity screen = nativeScreen();
        awaitMessages(10);
        SdkRule.find(screen, Button.class).performClick();
        awaitMessages(12);
        assertTrue(screen.isFinishing());

        AdAPIV2.showAd(item(PushType.Video, "never_loaded"));
        assertEquals(List.of(
                message("onLoadSuccess", 1, "", "insert_main"),
                message("onPlaySuccess", 1, "", "insert_main"),
                message("onClose", 1, "1", "insert_main"),
                message("onLoadSuccess", 1, "", "video_main"),
                message("onStartShow", 1, "1", "video_main"),
                message("onPlaySuccess", 1, "", "video_main"),
                message("onClose", 1, "1", "video_main"),
                message("onLoadSuccess", 1, "", "video_main"),
                message("onLoadSuccess", 0, "", "express_gdt"),
                message("onLoadSuccess", 1, "", "express_gdt"),
                message("onPlaySuccess", 1, "", "express_gdt"),
                message("onClose", 1, "1", "express_gdt"),
                message("onPlayFail", 1, "cache error", "never_loaded")), messages());
    }

    /** Portrait: the screen's width, by two thirds of it plus 45 (dp); landscape: half the width. */
    @Test
    public void nativeScreenSizeFollowsTheOrientation() throws Exception {
        float density = SdkRule.activity.getResources().getDisplayMetrics().density;
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
        assertEquals(List.of((int) (360 * density), (int) (285 * density)), nativeViewSize());
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        assertEquals(List.of((int) (320 * density), (int) (258 * density)), nativeViewSize());
    }

    /** Shows a native screen and gives its ad view's width and height in pixels. */
    private static List<Integer> nativeViewSize() {
        int count = messages().size();
        AdAPIV2.loadAd(item(PushType.NativeSelfRender, "express_gdt"));
        awaitMessages(count + 1);
        AdAPIV2.showAd(item(PushType.NativeSelfRender, "express_gdt"));
        Native4399Activity screen = nativeScreen();
        awaitMessages(count + 2);
        View view = ((ViewGroup) screen.findViewById(R.id.huawei_container)).getChildAt(0);
        screen.finish();
        return List.of(view.getLayoutParams().width, view.getLayoutParams().height);
    }

    /** The native screen the plugin started last, created (the ads' own screens started before it are passed over). */
    private static Native4399Activity nativeScreen() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(Native4399Activity.class.getName()));
        return Robolectric.buildActivity(Native4399Activity.class, intent).setup().get();
    }

    private static BiddingItem item(PushType type, String unit) {
        BiddingItem item = new BiddingItem();
        item.appId = "game-app-id";
        item.plat = ChannelType.AdUnion;
        item.type = type;
        item.appUnit = unit;
        try {
            item.revert = new JSONObject().put("unit", unit);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return item;
    }

    private static String message(String method, int code, String msg, String unit) throws Exception {
        return method + " " + new JSONObject().put("code", code).put("msg", msg)
                .put("revert", new JSONObject().put("unit", unit));
    }

    private static List<String> messages() {
        List<String> all = UnityPlayer.messages();
        return all.subList(base, all.size());
    }

    private static void awaitMessages(int count) {
        SdkRule.await(() -> messages().size() >= count);
    }
}
