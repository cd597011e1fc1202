/*
 * Entry point of the SDK. The synchronized two-argument init runs its setup once: it stores the
 * application context and app key in ClientProperties, prepares preferences and the ad root
 * directory, registers modules, and starts the bus and lifecycle tracking. It then builds one
 * Director per ad format and asks each for its config. creator() returns the single MGAds, whose
 * obtain methods wrap the matching Director in a new public ad object, so init must come first;
 * before it, every Director field is null and is passed on as is.
 */
package com.valretix.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.valretix.checker.checker.CheckerPlugImpl;
import com.valretix.commom.config.ValretixAdsConfig;
import com.valretix.commom.utils.PrefUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.HeaderModule;
import com.valretix.core.bus.AdBus;
import com.valretix.core.crew.Director;
import com.valretix.core.crew.ad.splash.SplashScript;
import com.valretix.core.crew.ad.splash.SplashTheater;
import com.valretix.core.crew.ad.express.ExpressScript;
import com.valretix.core.crew.ad.express.ExpressTheater;
import com.valretix.core.crew.ad.feed.FeedScript;
import com.valretix.core.crew.ad.feed.FeedTheater;
import com.valretix.core.crew.ad.interstitial.InterstitialScript;
import com.valretix.core.crew.ad.interstitial.InterstitialTheater;
import com.valretix.core.crew.ad.nativead.NativeScript;
import com.valretix.core.crew.ad.nativead.NativeTheater;
import com.valretix.core.crew.ad.banner.BannerScript;
import com.valretix.core.crew.ad.banner.BannerTheater;
import com.valretix.core.crew.ad.video.VideoScript;
import com.valretix.core.crew.ad.video.VideoTheater;
import com.valretix.core.lifecycle.LifecycleManager;
import com.valretix.core.tsdk.InitCallback;
import com.valretix.download.DownloadModule;
import com.valretix.ioc.module.base.ModuleManager;

/**
 * SDK 入口：init() 启动 SDK 并拉取配置，creator() 生成广告对象
 */
public class MGAds {
    /**
     * One shared instance, since the obtain methods keep no state of their own and all Directors
     * are static.
     */
    private static final MGAds sCreator = new MGAds();
    private static Director sVideoDirector;
    private static Director sSplashDirector;
    private static Director sExpressDirector;
    private static Director sInterstitialDirector;
    private static Director sNativeDirector;
    private static Director sBannerDirector;
    private static Director sFeedDirector;

    /**
     * Starts the SDK once; later calls are ignored.
     */
    public static synchronized void init(Context context, String appKey) {
        // sVideoDirector is the started flag, and it is set only after modules, bus and lifecycle
        // are set up, so a call that threw before that point leaves it null and a later call runs
        // the whole setup again.
        if (sVideoDirector != null) {
            return;
        }
        // Only the application context goes into static fields, so no Activity passed in is held
        // beyond this call.
        Context appContext = context.getApplicationContext();
        ClientProperties.sApplicationContext = appContext;
        ClientProperties.sAppKey = appKey;
        // The returned instance is not kept; the call is made before the modules and Directors are
        // built.
        PrefUtil.getInstance(appContext, "valretix_ads");
        // The app's external files folder: the app writes it without a permission, and the system
        // DownloadManager may save the ads' apks there. Set before any download, as DownloadTask and
        // APKDownloadService copy AD_ROOT_PATH when they are first loaded.
        ValretixAdsConfig.setAdRootDir(appContext.getExternalFilesDir(null).getAbsolutePath());
        // Registered in every build, and register initializes it before storing it.
        ModuleManager.getInstance().register(appContext, new DownloadModule());
        // The checker window is the developer tool: only with the dev switch on. It reads the header module.
        if (ValretixAdsConfig.DEV_MODE_2) {
            ModuleManager.getInstance().register(appContext, new HeaderModule());
            ModuleManager.getInstance().register(appContext, new CheckerPlugImpl());
        }
        AdBus.getInstance().setUp();
        // Expects getApplicationContext() to return the Application, or else the cast throws
        // ClassCastException.
        LifecycleManager.getInstance().init((Application) appContext);

        // Each Director is built and asked for its config before the next one; all seven share the
        // same app key.
        sVideoDirector = new Director(appKey, new VideoScript(), new VideoTheater());
        sVideoDirector.requestConfig();
        sSplashDirector = new Director(appKey, new SplashScript(), new SplashTheater());
        sSplashDirector.requestConfig();
        sExpressDirector = new Director(appKey, new ExpressScript(), new ExpressTheater());
        sExpressDirector.requestConfig();
        sInterstitialDirector = new Director(appKey, new InterstitialScript(), new InterstitialTheater());
        sInterstitialDirector.requestConfig();
        sNativeDirector = new Director(appKey, new NativeScript(), new NativeTheater());
        sNativeDirector.requestConfig();
        sBannerDirector = new Director(appKey, new BannerScript(), new BannerTheater());
        sBannerDirector.requestConfig();
        sFeedDirector = new Director(appKey, new FeedScript(), new FeedTheater());
        sFeedDirector.requestConfig();
    }

    /**
     * Starts the SDK as init does; the callback hears once whether the config has arrived or failed.
     */
    public static void init(Context context, String appKey, InitCallback callback) {
        // A repeat call skips setup, including its appKey, yet the callback still waits on the
        // video Director built by the first call.
        init(context, appKey);
        // Only the video Director's config is awaited, so the other six formats may still be
        // loading when the callback fires.
        sVideoDirector.awaitConfig(callback);
    }

    public static MGAds creator() {
        return sCreator;
    }

    /**
     * Each obtain call builds a new ad object around the static Director for that format.
     */
    public MGVideoAd videoObtain(Activity activity, String blockId, MGVideoAd.VideoCallback callback) {
        return new MGVideoAd(sVideoDirector, activity, blockId, callback);
    }

    /**
     * @param container the splash is drawn into it
     */
    public MGSplashAd splashObtain(Activity activity, ViewGroup container, String blockId, MGSplashAd.SplashCallback callback) {
        return new MGSplashAd(sSplashDirector, activity, container, blockId, callback);
    }

    public MGExpressAd expressObtain(Activity activity, String blockId, MGExpressAd.ExpressAdInteractCallback callback) {
        return new MGExpressAd(sExpressDirector, activity, blockId, callback);
    }

    public MGInterstitialAd interstitialObtain(Activity activity, String blockId, MGInterstitialAd.InterstitialCallback callback) {
        return new MGInterstitialAd(sInterstitialDirector, activity, blockId, callback);
    }

    public MGNativeAd nativeObtain(Activity activity, String blockId, MGNativeAd.NativeAdCallback callback) {
        return new MGNativeAd(sNativeDirector, activity, blockId, callback);
    }

    public MGBannerAd bannerObtain(Activity activity, ViewGroup container, String blockId, MGBannerAd.BannerCallback callback) {
        return new MGBannerAd(sBannerDirector, activity, container, blockId, callback);
    }

    public MGFeedAd feedObtain(Activity activity, String blockId, MGFeedAd.FeedADInteractCallback callback) {
        return new MGFeedAd(sFeedDirector, activity, blockId, callback);
    }
}
