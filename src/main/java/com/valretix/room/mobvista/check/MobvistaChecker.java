/*
 * Declares what a host app must contain for the Mobvista/Mintegral integration to pass an IChecker
 * check. It lists the supported ad formats, the SDK class names, the manifest component names and
 * the resource names grouped by type. Each method returns a fixed answer and keeps no state.
 * getAssets and getMetaData return null rather than an empty collection, so any caller must handle
 * null.
 */
package com.valretix.room.mobvista.check;

import com.valretix.core.check.IChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobvistaChecker implements IChecker {
    @Override
    public String getName() {
        // Same string as getThirdPartyName in MintegralBannerAdapter.
        return "Mobvista";
    }

    @Override
    public Collection<String> getSupportType() {
        return Arrays.asList("Banner","Video","Feed","Template","Interstitial");
    }

    @Override
    public Collection<String> getClassName() {
        // Fully qualified SDK class names; the list is fixed-size, so calling add or remove on it
        // throws.
        return Arrays.asList("com.mintegral.msdk.MIntegralSDK",
                "com.mintegral.msdk.out.MIntegralSDKFactory",
                "com.mintegral.msdk.out.MTGRewardVideoHandler",
                "com.mintegral.msdk.out.RewardVideoListener",
                "com.mintegral.msdk.out.MTGInterstitialHandler",
                "com.mintegral.msdk.out.InterstitialListener",
                "com.mintegral.msdk.out.MTGBannerView",
                "com.mintegral.msdk.out.MtgNativeHandler",
                "com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler");
    }

    @Override
    public Collection<String> getManifestDeclare() {
        // Class names of the activities, service, provider and receivers the manifest is expected
        // to declare, including one outside the com.mintegral package.
        return Arrays.asList("com.mintegral.msdk.base.utils.MTGFileProvider",
                "com.mintegral.msdk.activity.MTGCommonActivity",
                "com.mintegral.msdk.shell.MTGService",
                "com.mintegral.msdk.out.LoadingActivity",
                "com.mintegral.msdk.interactiveads.activity.InteractiveShowActivity",
                "com.mintegral.msdk.interstitial.view.MTGInterstitialActivity",
                "com.mintegral.msdk.reward.player.MTGRewardVideoActivity",
                "com.mintegral.msdk.click.AppReceiver",
                "com.alphab.receiver.AlphabReceiver");
    }

    @Override
    public Collection<String> getAssets() {
        // Null, not an empty list: no asset requirement is declared.
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        // Builds a new mutable map on every call. The keys are the Android resource type names
        // "drawable", "layout" and "xml", and the values are bare resource entry names.
        Map<String, List<String>> resMap = new HashMap<>();
        List<String> drawableRes = new ArrayList<>();
        drawableRes.add("mintegral_native_advanced_close_icon");
        drawableRes.add("mintegral_cm_backward");
        drawableRes.add("mintegral_video_common_full_star");
        drawableRes.add("mintegral_interstitial_over");
        List<String> layoutRes = new ArrayList<>();
        layoutRes.add("mintegral_reward_endcard_native_land");
        layoutRes.add("mintegral_playercommon_player_view");
        layoutRes.add("mintegral_reward_activity_video_templete");
        layoutRes.add("mintegral_interstitial_activity");
        layoutRes.add("loading_alert");
        List<String> xmlRes = new ArrayList<>();
        xmlRes.add("mtg_provider_paths");
        resMap.put("drawable", drawableRes);
        resMap.put("layout", layoutRes);
        resMap.put("xml", xmlRes);
        return resMap;
    }

    @Override
    public Collection<String> getMetaData() {
        // Null, not an empty list: no meta-data requirement is declared.
        return null;
    }
}
