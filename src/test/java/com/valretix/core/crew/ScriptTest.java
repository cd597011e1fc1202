/*
 * Feeds VideoScript.parseConfig with hand-written bodies and with edited resource configs, and
 * checks the result code. It then checks the priority values and the level of the advertisers
 * built for the video_main block.
 */
package com.valretix.core.crew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valretix.core.crew.ad.video.VideoScript;
import com.valretix.core.crew.bean.Advertisers;
import com.valretix.openapi.SdkRule;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The config answer's rules: the error codes and the priority of the advertisers.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptTest {

    private int code(String body) {
        return new VideoScript().parseConfig(body).getCode();
    }

    @Test
    public void brokenAnswersGiveTheirCodes() throws Exception {
        // Codes by input: empty body 5004, unparsable text 5003, ret 0 without data 5004, ret 1
        // 5002, ret 3002 5008, ret 3003 5009.
        assertEquals(5004, code(""));
        assertEquals(5003, code("not json"));
        assertEquals(5004, code("{\"ret\":0}"));
        assertEquals(5002, code("{\"ret\":1,\"msg\":\"no\"}"));
        assertEquals(5008, code("{\"ret\":3002}"));
        assertEquals(5009, code("{\"ret\":3003}"));

        // Starts from a valid config. Emptying priorityOffsets gives 5005.
        JSONObject config = new JSONObject(SdkRule.resource("configs/gdt.json"));
        config.getJSONObject("data").put("priorityOffsets", new JSONObject());
        assertEquals(5005, code(config.toString()));
        // priorityOffsets is still empty here, so with both faults present the blank app key's
        // 1500 is the code returned.
        config.getJSONObject("data").getJSONArray("thirdPartyAppInfo").getJSONObject(0).put("thirdPartyAppkey", "");
        assertEquals(1500, code(config.toString()));
    }

    @Test
    public void priorityComesFromTheOffsetAndPositionNormalComesLast() throws Exception {
        // Adds a second advertiser, GDT2 with block 9003, to the block's priority list, and gives
        // it an app key entry. The offsets become 3 and 1.
        JSONObject config = new JSONObject(SdkRule.resource("configs/gdt-fallback.json"));
        JSONObject block = config.getJSONObject("data").getJSONArray("thirdBlockList").getJSONObject(0);
        block.getJSONArray("prioritConfig").put(new JSONObject().put("thirdPartyName", "GDT2").put("thirdPartyBlockId", "9003"));
        config.getJSONObject("data").getJSONArray("thirdPartyAppInfo")
                .put(new JSONObject().put("thirdPartyName", "GDT2").put("thirdPartyAppkey", "1101"));
        config.getJSONObject("data").getJSONObject("priorityOffsets").put("GDT", 3).put("GDT2", 1);

        VideoScript script = new VideoScript();
        assertTrue(script.parseConfig(config.toString()).isOK());
        List<Advertisers> prior = script.getADSpaceInfoBy("video_main").getPriorityAdvertisers();
        // The asserted results: the first priority advertiser has 300, and the second is the GDT
        // entry at level 2 with 101. The first normal advertiser has 10000.
        assertEquals(300, prior.get(0).getPriority());
        assertEquals(101, prior.get(1).getPriority());
        assertEquals("GDT", prior.get(1).getThirdPartyName());
        assertEquals(2, prior.get(1).getLevel());
        assertEquals(10000, script.getADSpaceInfoBy("video_main").getNormalAdvertisers().get(0).getPriority());
    }
}
