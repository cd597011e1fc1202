package com.elvatix.adunion.core.model;

/**
 * 广告位：positionId 即聚合 SDK 的广告位 ID
 */
public class AdPosition {
    public final String positionId;

    public AdPosition(String positionId) {
        this.positionId = positionId;
    }
}
