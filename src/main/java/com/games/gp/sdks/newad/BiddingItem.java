package com.games.gp.sdks.newad;

import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 游戏的一次广告请求：渠道、类型、广告位；revert 原样带回给 Unity
 */
public class BiddingItem implements Serializable {
    public String appId;
    public String appKey;
    /** The ad's position id, also the key its loaded ad is kept under. */
    public String appUnit;
    public PushType type;
    public ChannelType plat;
    /** Banner at the bottom of the screen, else at the top. */
    public boolean bottom;
    /** The banner container's background colour, -1 for none. */
    public int bgColor = -1;
    /** Echoed in every callback to Unity; not serializable, so the sender clears it before an Intent. */
    public JSONObject revert;
}
