/*
 * Creates ad platform adapters for one ad type by class name. Each subclass is a per-type
 * singleton from getInstance. On first use getPlatforms asks each channel in BuildConfig.CHANNEL
 * to fill a table from config key to class name by reflection, then lets the subclass add its own
 * entries. obtainAdPlugin looks up the key, instantiates the class and initialises it, and
 * getPlatformList reports which table entries have their class present.
 */
package com.valretix.core.factory;

import android.text.TextUtils;

import com.valretix.aggregate.BuildConfig;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.helper.ReflectHelper;
import com.valretix.platform.base.BasicPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台工厂：从各渠道的渠道表（com.valretix.factory.XxxChannelFactory）得到一种广告类型的适配器类名，
 * 再按配置生成平台
 */
public abstract class BasePlatformFactory<P extends BasicPlatform> {
    private static final String TAG = "ValretixAds_BasePlatformFactory";
    /**
     * Unknown ad types are not cached: getInstance returns null, and a subclass getInstance casts
     * that to null.
     */
    private static final Map<Integer, BasePlatformFactory> sFactories = new HashMap<>();

    /**
     * Built once, on the first getPlatforms call, and kept for the life of the factory, so a
     * channel that is missing then is not tried again.
     */
    private HashMap<String, String> mPlatforms;

    protected static synchronized BasePlatformFactory getInstance(int adType) {
        BasePlatformFactory factory = sFactories.get(adType);
        if (factory == null) {
            switch (adType) {
                case AdData.AD_TYPE_VIDEO:
                    factory = new VideoFactory();
                    break;
                case AdData.AD_TYPE_EXPRESS_NATIVE:
                    factory = new ExpressFactory();
                    break;
                case AdData.AD_TYPE_INTERSTITIAL:
                    factory = new InterstitialFactory();
                    break;
                case AdData.AD_TYPE_SPLASH:
                    factory = new SplashFactory();
                    break;
                case AdData.AD_TYPE_FIXED_NATIVE:
                    factory = new NativeAdFactory();
                    break;
                case AdData.AD_TYPE_BANNER:
                    factory = new BannerFactory();
                    break;
                case AdData.AD_TYPE_FEED_AD:
                    factory = new FeedFactory();
                    break;
                default:
                    return null;
            }
            sFactories.put(adType, factory);
        }
        return factory;
    }

    /**
     * key: the config name, plus "_V" and the ads version when it is above 1
     */
    private synchronized HashMap<String, String> getPlatforms() {
        if (mPlatforms == null) {
            mPlatforms = new HashMap<>();
            for (String channel : BuildConfig.CHANNEL) {
                try {
                    // Each channel's static injectTo(String, Map) gets the type name and this map;
                    // any failure, such as the channel class not being packaged, is logged and the
                    // next channel still runs.
                    Class.forName("com.valretix.factory." + channel + "ChannelFactory")
                            .getMethod("injectTo", String.class, Map.class)
                            .invoke(null, televisionType(), mPlatforms);
                } catch (Exception e) {
                    LogUtil.d(TAG, "channel " + channel + " not included");
                }
            }
            // Runs after the channels, so a subclass entry replaces a channel entry under the same
            // key.
            fillSpecialPlatform(mPlatforms);
        }
        return mPlatforms;
    }

    /**
     * @return null when the channel has no adapter for this ad type or it can't be created
     */
    @SuppressWarnings("unchecked")
    public P obtainAdPlugin(String name, String appKey, String appSecret, String mediaBlockId, String thirdPartyBlockId,
                            int level, int adsVersion, boolean isPriority, boolean isShare) {
        // Example: name "foo" with adsVersion 2 looks up "foo_V2", while adsVersion 1 or 0 looks
        // up "foo".
        String key = adsVersion > 1 ? name + "_V" + adsVersion : name;
        String className = getPlatforms().get(key);
        if (TextUtils.isEmpty(className)) {
            LogUtil.w(TAG, "no " + televisionType() + " platform for " + key);
            return null;
        }
        try {
            // Needs a public no-arg constructor; Throwable is caught, so linkage errors from an
            // adapter whose SDK is absent also yield null.
            P platform = (P) Class.forName(className).newInstance();
            // An adapter that is not included or not supported comes back as null before init.
            if (!platform.isSDKInclude() || !platform.isSupported()) {
                return null;
            }
            platform.init(appKey, appSecret, mediaBlockId, thirdPartyBlockId, level, isPriority, isShare);
            return platform;
        } catch (Throwable e) {
            LogUtil.w(TAG, "create platform " + className + " failed: " + e);
            return null;
        }
    }

    /**
     * @return the keys whose adapter class is present, comma separated
     */
    public String getPlatformList() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : getPlatforms().entrySet()) {
            // The order follows HashMap iteration and so is unspecified.
            if (ReflectHelper.classExists(entry.getValue())) {
                builder.append(builder.length() > 0 ? "," : "").append(entry.getKey());
            }
        }
        return builder.toString();
    }

    protected abstract void fillSpecialPlatform(HashMap<String, String> platformMap);

    public abstract String televisionType();
}
