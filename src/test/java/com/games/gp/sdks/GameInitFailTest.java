/*
 * Checks that when the ad-union SDK's init cannot reach its config server, every AdAPIV2 load is
 * answered with onLoadFail -1 and "init fail". The server is started only to obtain a base URL and
 * is stopped before init, so init's requests go to an address where nothing listens.
 */
package com.games.gp.sdks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elvatix.adunion.core.stat.AdStatistics;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BiddingItem;
import com.unity3d.player.UnityPlayer;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.openapi.SdkRule;
import com.valretix.stubserver.AdServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad-union SDK's init fails (its config server is down): every load, then and later, reaches
 * Unity as onLoadFail -1.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInitFailTest {

    @Test
    public void aFailedInitFailsEveryLoadAndIsNotRetried() throws Exception {
        AdServer server = AdServer.start();
        ValretixAdsConfig.CONFIG_HOST = server.baseUrl();
        ValretixAdsConfig.STAT_HOST = server.baseUrl();
        AdStatistics.STAT_HOST = server.baseUrl();
        // The server is stopped after its URL is stored in all three hosts, leaving them pointing
        // at a closed port.
        server.stop();
        AdAPIV2.init(Robolectric.buildActivity(Activity.class).setup().get());

        AdAPIV2.loadAd(item(PushType.Video));
        // Polls until exactly one message exists, the first load's failure. This means init has
        // ended.
        SdkRule.await(() -> UnityPlayer.messages().size() == 1);
        // Init has finished: the next load is answered at once.
        AdAPIV2.loadAd(item(PushType.AD));
        // item sets both appUnit and revert to video_main for every type, so the AD load's failure
        // text equals the video load's.
        String fail = "onLoadFail {\"code\":-1,\"msg\":\"init fail\",\"revert\":{\"unit\":\"video_main\"}}";
        assertEquals(List.of(fail, fail), UnityPlayer.messages());
    }

    private static BiddingItem item(PushType type) throws Exception {
        BiddingItem item = new BiddingItem();
        item.appId = "game-app-id";
        item.plat = ChannelType.AdUnion;
        item.type = type;
        item.appUnit = "video_main";
        item.revert = new JSONObject().put("unit", "video_main");
        return item;
    }
}
