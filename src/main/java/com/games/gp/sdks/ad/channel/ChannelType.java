/*
 * Maps each ad channel to the bid object that serves it; AdUnion returns the M4399Bid singleton.
 */
package com.games.gp.sdks.ad.channel;

import com.games.gp.sdks.newad.BaseBid;

/**
 * 广告渠道，ChannelBid() 给出渠道的（唯一）实例
 */
public enum ChannelType {
    /** The ad-union layer. */
    AdUnion {
        @Override
        public BaseBid ChannelBid() {
            return M4399Bid.getInstance();
        }
    };

    public abstract BaseBid ChannelBid();
}
