/*
 * Checks whether the ad SDK classes and its plugin asset are present, caching a positive answer in
 * a volatile flag guarded by double-checked locking.
 */
package com.valretix.room.gdt.platform.thirdparty;

import android.content.Context;

import com.valretix.commom.utils.Utils;
import com.valretix.core.helper.ReflectHelper;

public class GDTAdHolder {
    public static final String CLASS_NAME_VIDEO = "com.qq.e.ads.rewardvideo.RewardVideoAD";
    public static final String CLASS_NAME_BANNER_V2 = "com.qq.e.ads.banner2.UnifiedBannerView";
    public static final String CLASS_NAME_BANNER = "com.qq.e.ads.banner.BannerView";
    public static final String CLASS_NAME_INTERSTITIAL = "com.qq.e.ads.interstitial.InterstitialAD";
    public static final String CLASS_NAME_INTERSTITIAL_V2 = "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
    public static final String CLASS_NAME_SPLASH = "com.qq.e.ads.splash.SplashAD";
    public static final String CLASS_NAME_NATIVE_V2 = "com.qq.e.ads.nativ.NativeUnifiedAD";
    public static final String CLASS_NAME_NATIVE = "com.qq.e.ads.nativ.NativeAD";

    /**
     * Like CLASS_NAME_NATIVE and CLASS_NAME_INTERSTITIAL_YS, this name takes no part in the
     * presence check below.
     */
    public static final String CLASS_NAME_SPLASH_YS = "com.qq.e.ads.nativ.NativeAD";
    public static final String CLASS_NAME_INTERSTITIAL_YS = "com.qq.e.ads.nativ.NativeAD";

    private static volatile boolean sdkIncluded = false;

    public static boolean isSDKIncluded(Context context) {
        // Only true is cached: a false result leaves the flag unset, so the reflection and asset
        // checks run again on the next call.
        if (!sdkIncluded) {
            synchronized (GDTAdHolder.class) {
                if (!sdkIncluded) {
                    // Short-circuits on the first missing class; all seven listed classes must
                    // resolve for the result to be true.
                    sdkIncluded = ReflectHelper.classExists(CLASS_NAME_VIDEO)
                            && ReflectHelper.classExists(CLASS_NAME_BANNER_V2)
                            && ReflectHelper.classExists(CLASS_NAME_BANNER)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL)
                            && ReflectHelper.classExists(CLASS_NAME_INTERSTITIAL_V2)
                            && ReflectHelper.classExists(CLASS_NAME_SPLASH)
                            && ReflectHelper.classExists(CLASS_NAME_NATIVE_V2);
                    // With a null context the asset check is skipped, so the classes alone can set
                    // and cache true.
                    if (null != context) {
                        sdkIncluded = sdkIncluded &&
                                Utils.existsAssets(context, "gdt_plugin/gdtadv2.jar");
                    }
                }
            }
        }
        return sdkIncluded;
    }
}
