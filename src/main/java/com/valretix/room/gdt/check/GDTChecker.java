/*
 * Describes what the GDT channel needs from the host app by answering IChecker queries with fixed
 * lists: the ad formats it serves, the SDK classes, the manifest components, and the drawable and
 * xml resources that must be present.
 */
package com.valretix.room.gdt.check;

import com.valretix.core.check.IChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GDTChecker implements IChecker {

    @Override
    public String getName() {
        return "GDT";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Video", "Splash", "Native", "Interstitial", "NativeV2","Template", "Banner");
    }

    @Override
    public Collection<String> getClassName() {
        return Arrays.asList(
                "com.qq.e.ads.interstitial2.UnifiedInterstitialAD",
                "com.qq.e.ads.rewardvideo.RewardVideoAD",
                "com.qq.e.ads.nativ.NativeUnifiedAD",
                "com.qq.e.ads.nativ.NativeExpressAD",
                "com.qq.e.ads.banner2.UnifiedBannerView");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList("com.qq.e.ads.ADActivity",
                "com.qq.e.comm.DownloadService",
                "com.qq.e.ads.PortraitADActivity",
                "com.qq.e.ads.LandscapeADActivity");
    }

    @Override
    public Collection<String> getAssets() {
        // Returns an empty list rather than null, so callers can iterate it directly.
        return Arrays.asList(new String[0]);
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keys are resource type folders and each maps to the resource names expected there; a new
        // map is built on every call.
        Map<String, List<String>> res = new HashMap<>();
        List<String> drawableList = new ArrayList<>();
        drawableList.add("gdt_ic_browse");

        List<String> xmlList = new ArrayList<>();
        xmlList.add("gdt_file_path");
        res.put("drawable",drawableList);
        res.put("xml",xmlList);
        return res;
    }

    @Override
    public Collection<String> getMetaData() {
        // Meta-data is returned as null, unlike the empty assets list.
        return null;
    }

}
