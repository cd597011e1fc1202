/*
 * Rewarded video identical to KuaiShouVideo except for its log tag.
 */
package com.valretix.room.kuaishou.platform.video;

public class KuaiShouVideoV2 extends KuaiShouVideo {
    @Override
    public void init(String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId, int level, boolean isPriority, boolean isShare) {
        super.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
        // The tag is set after super.init, so any logging done inside the parent's init still uses
        // the parent's tag.
        TAG = "ValretixAds_KuaiShouVideo2";
    }
}
