/*
 * Describes the ad SDK integration as fixed data: a name, the supported ad format names, SDK class
 * names, manifest component names and resource names grouped by type, each returned by an IChecker
 * method. Every method builds its result afresh on each call and keeps no state, so the methods
 * can be called in any order. Two of the methods return null rather than an empty collection, so a
 * caller has to handle both null and empty results.
 */
package com.valretix.room.toutiao.check;

import com.valretix.core.check.IChecker;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :头条sdk配置的检测类,该类中写了需要配置的类、Manifest声明及资源文件等。
 *
 */
public class ToutiaoChecker implements IChecker {

    @Override
    public String getName() {
        return "Toutiao";
    }

    @Override
    public Collection<String> getSupportType() {
        // Arrays.asList gives a fixed-size list: a caller can replace entries, but any add or
        // remove throws UnsupportedOperationException.
        return Arrays.asList(
                "Interstitial",
                "Splash",
                "Video",
                "Native",
                "Banner",
                "Feed",
                "NativeV2",
                "Template"
        );
    }

    @Override
    public Collection<String> getClassName() {
        // Fully qualified SDK class names, held as plain strings.
        return Arrays.asList(
                "com.bytedance.sdk.openadsdk.TTAdManager",
                "com.bytedance.sdk.openadsdk.TTNativeExpressAd"
        );
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return Arrays.asList(
                "com.bytedance.sdk.openadsdk.TTFileProvider",
                "com.bytedance.sdk.openadsdk.multipro.TTMultiProvider",
                "com.bytedance.sdk.openadsdk.activity.base.TTWebPageActivity",
                "com.bytedance.sdk.openadsdk.activity.base.TTPlayableWebPageActivity",
                "com.bytedance.sdk.openadsdk.activity.base.TTRewardVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.base.TTFullScreenVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.base.TTDelegateActivity",
                "com.bytedance.sdk.openadsdk.multipro.aidl.BinderPoolService",
                "com.ss.android.socialbase.downloader.notification.DownloadNotificationService",
                "com.ss.android.socialbase.downloader.downloader.DownloadService",
                "com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService",
                "com.ss.android.socialbase.downloader.impls.DownloadHandleService",
                "com.ss.android.socialbase.appdownloader.DownloadHandlerService",
                "com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity",
                "com.ss.android.downloadlib.activity.TTDelegateActivity",
                "com.ss.android.downloadlib.core.download.DownloadReceiver"
                );
    }

    @Override
    public Collection<String> getAssets() {
        // Null, not an empty list, means no assets are listed for this SDK.
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Keys are resource type names; each call returns a new map holding four keys, one of
        // which maps to an empty list.
        Map<String, List<String>> resource = new HashMap<>();
        List<String> drawableList = Arrays.asList(
                "tt_dislike_top_seletor",
                "tt_detail_video_btn_bg",
                "tt_video_traffic_continue_play_bg"
        );
        List<String> layoutList = Arrays.asList(
                "tt_activity_rewardvideo",
                "tt_video_traffic_tips_layout"
        );
        List<String> xmList = Arrays.asList(
                "tt_provider_paths"
                );
        // An empty list keeps the "string" key present with nothing under it, unlike the null
        // returned for assets and metadata.
        List<String> stringList = Arrays.asList();
        resource.put("drawable", drawableList);
        resource.put("layout", layoutList);
        resource.put("xml", xmList);
        resource.put("string", stringList);
        return resource;
    }

    @Override
    public Collection<String> getMetaData() {
        // Null here as well; no metadata entries are listed.
        return null;
    }
}
