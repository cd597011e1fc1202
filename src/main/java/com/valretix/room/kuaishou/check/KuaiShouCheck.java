/*
 * Declares the markers an integration check can look for to confirm that the ad SDK under
 * com.kwad.sdk is bundled: SDK API class names, manifest component names, and resource entry names
 * grouped by resource type. Support types, assets and meta-data return null instead of a
 * collection, so any caller must handle null for those three.
 */
package com.valretix.room.kuaishou.check;

import com.valretix.core.check.IChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiShouCheck implements IChecker {

    @Override
    public String getName() {
        return "Kuaishou";
    }

    @Override
    public Collection<String> getSupportType() {
        return null;
    }

    @Override
    public Collection<String> getClassName() {

        // Arrays.asList gives a fixed-size list backed by this array, so a caller that tries to
        // add or remove entries gets UnsupportedOperationException.
        return Arrays.asList("com.kwad.sdk.api.KsAdSDK",
                "com.kwad.sdk.api.KsLoadManager",
                "com.kwad.sdk.api.KsFullScreenVideoAd",
                "com.kwad.sdk.api.KsScene",
                "com.kwad.sdk.api.KsFeedAd",
                "com.kwad.sdk.api.KsFullScreenVideoAd"
        );
    }

    @Override
    public Collection<String> getManifestDeclare() {

        // Nested components are written as binary names with a dollar sign, the form a manifest
        // uses, so matching has to compare the full string exactly as written.
        return Arrays.asList("com.kwad.sdk.api.proxy.app.AdWebViewActivity",
                "com.kwad.sdk.api.proxy.app.KsFullScreenVideoActivity",
                "com.kwad.sdk.api.proxy.app.KsFullScreenLandScapeVideoActivity",
                "com.kwad.sdk.api.proxy.app.KsRewardVideoActivity",
                "com.kwad.sdk.api.proxy.app.KSRewardLandScapeVideoActivity",
                "com.kwad.sdk.api.proxy.app.FeedDownloadActivity",
                "com.kwad.sdk.api.proxy.app.BaseFragmentActivity$DeveloperConfigActivity",
                "com.kwad.sdk.api.proxy.app.DownloadService",
                "com.kwad.sdk.api.proxy.app.FileDownloadService$SeparateProcessService",
                "com.kwad.sdk.api.proxy.app.AdSdkFileProvider"
        );
    }

    @Override
    public Collection<String> getAssets() {

        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {

        // A new HashMap is built on each call; keys are resource type names (drawable, layout,
        // xml) and each value lists entry names without file extensions.
        Map<String, List<String>> res = new HashMap<>();

        List<String> drawableList = new ArrayList<>();
        drawableList.add("ksad_notification_progress");
        drawableList.add("ksad_video_actionbar_app_progress");
        drawableList.add("ksad_feed_download_progress");
        drawableList.add("ksad_draw_download_progress");
        drawableList.add("ksad_video_install_bg");

        List<String> layoutList = new ArrayList<>();
        layoutList.add("ksad_feed_video_palyer_controller");
        layoutList.add("ksad_draw_video_tailframe");
        layoutList.add("ksad_activity_reward_video");
        layoutList.add("ksad_activity_fullscreen_video");

        List<String> xmlList = new ArrayList<>();
        xmlList.add("ksad_file_paths");

        res.put("drawable", drawableList);
        res.put("layout", layoutList);
        res.put("xml", xmlList);

        return res;
    }

    @Override
    public Collection<String> getMetaData() {

        return null;
    }
}
