/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

import java.util.List;

/** A group of campaigns loaded as one frame; the stand-in loads no frames. */
public class Frame {
    private final List<Campaign> campaigns;

    public Frame(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }
}
