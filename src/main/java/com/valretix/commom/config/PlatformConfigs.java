/*
 * Groups name and version strings for each ad platform as constants in nested interfaces, whose
 * fields are implicitly public static final. At class load a static block fills a HashMap from
 * platform name to version, putting 36 keys. A platform's name variants are usually all mapped to
 * the same VERSION, but only some platforms and variants get entries. SPAN holds a comma.
 */
package com.valretix.commom.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Class description：
 * 1、配置第三方渠道的常量
 * 2、配置各自SDK的相关信息，如: 渠道sdk 版本
 */

public final class PlatformConfigs  {

    public static final String SPAN = ",";
    /**
     * Keys are the NAME strings, not the interface names. A second put with an equal key would
     * overwrite the first, so the puts below are all distinct strings.
     */
    private static Map<String, String> sdkVersionMap = new HashMap<>();
    static {
        // Alliance, Yingyongbao, XinYi, Kuaishou, QYS, Shunwan, MeiZuAlliance, TxCloudTrial, Domob
        // and Klein are declared below but get no entry here.
        sdkVersionMap.put(ValreTix.NAME, ValreTix.VERSION);
        sdkVersionMap.put(AdView.NAME, AdView.VERSION);
        sdkVersionMap.put(Baidu.NAME, Baidu.VERSION);
        sdkVersionMap.put(GDT.NAME, GDT.VERSION);
        // The key is "GDT_New" and it maps to the shared GDT VERSION, "4.330.1200". GDT.NAME_CY
        // and GDT.NAME_V3 are never put, so the map holds no entry for "GDT_CY" or "GDT_V3".
        sdkVersionMap.put(GDT.NAME_V2_OLD, GDT.VERSION);
        sdkVersionMap.put(GDT.NAME_YS, GDT.VERSION);
        sdkVersionMap.put(GDT.NAME_V2, GDT.VERSION);
        sdkVersionMap.put(SigMob.NAME, SigMob.VERSION);
        sdkVersionMap.put(Toutiao.NAME, Toutiao.VERSION);
        sdkVersionMap.put(Toutiao.NAME_CY, Toutiao.VERSION);
        sdkVersionMap.put(Toutiao.NAME_CY_OLD, Toutiao.VERSION);
        sdkVersionMap.put(Toutiao.NAME_YS, Toutiao.VERSION);
        sdkVersionMap.put(Uniplay.NAME, Uniplay.VERSION);
        // Only "Unity" is put; "Unity_CY" and "Unity-CY" have no entry.
        sdkVersionMap.put(Unity.NAME, Unity.VERSION);
        sdkVersionMap.put(Oneway.NAME, Oneway.VERSION);
        // These keys are the "Mobvista" strings, so they map to Mintegral.VERSION "10.8.1".
        // MintegralX declares the same three name strings with "15.3.02", and a map keyed by name
        // can hold only one of the two versions.
        sdkVersionMap.put(Mintegral.NAME, Mintegral.VERSION);
        sdkVersionMap.put(Mintegral.NAME_CY, Mintegral.VERSION);
        sdkVersionMap.put(Mintegral.NAME_CY_OLD, Mintegral.VERSION);
        sdkVersionMap.put(Tuia.NAME, Tuia.VERSION);
        sdkVersionMap.put(Vungle.NAME, Vungle.VERSION);
        sdkVersionMap.put(AdMob.NAME, AdMob.VERSION);
        sdkVersionMap.put(Adcolony.NAME, Adcolony.VERSION);
        sdkVersionMap.put(Applovin.NAME, Applovin.VERSION);
        sdkVersionMap.put(InMobi.NAME, InMobi.VERSION);
        sdkVersionMap.put(Facebook.NAME, Facebook.VERSION);
        sdkVersionMap.put(Aliyun.NAME, Aliyun.VERSION);
        sdkVersionMap.put(Huawei.NAME, Huawei.VERSION);
        // The key is "LenovoAd", not "Lenovo".
        sdkVersionMap.put(Lenovo.NAME, Lenovo.VERSION);
        sdkVersionMap.put(MeiZu.NAME, MeiZu.VERSION);
        sdkVersionMap.put(OPPO.NAME, OPPO.VERSION);
        sdkVersionMap.put(Vivo.NAME, Vivo.VERSION);
        sdkVersionMap.put(XiaoMi.NAME, XiaoMi.VERSION);
        sdkVersionMap.put(Duoku.NAME, Duoku.VERSION);
        sdkVersionMap.put(ChartBoost.NAME, ChartBoost.VERSION);
        // IronSource is stored under "Supersonic", its NAME string.
        sdkVersionMap.put(IronSource.NAME, IronSource.VERSION);
        sdkVersionMap.put(TapJoy.NAME, TapJoy.VERSION);
    }


    public interface GDT {
        String NAME = "GDT";
        String NAME_YS = "GDT_YS";
        String NAME_CY = "GDT_CY";
        String NAME_V2 = "GDT_V2";
        String NAME_V2_OLD = "GDT_New";
        String NAME_V3 = "GDT_V3";
        String VERSION = "4.330.1200";
    }

    public interface Baidu {
        String NAME = "Baidu";
        String NAME_V2 = "Baidu_V2";
        String NAME_V3 = "Baidu_V3";
        String VERSION = "5.92";
    }

    public interface AdView {
        String NAME = "Adview";
        String VERSION = "4.0.0";
        /**
         * Only VERSION is put in the map; VERSION_INTERNATIONAL is not used anywhere in this file.
         */
        String VERSION_INTERNATIONAL = "3.8.7";
    }




    /**
     * Same string as ValretixAdsConfig.SDK_VERSION, as are ValreTix.VERSION and MeiZuAlliance.VERSION,
     * but each is a separate literal. Changing one leaves the others as they are.
     */
    public interface Alliance {
        String NAME = "Alliance";
        String VERSION = "6.1.2.0";
    }

    public interface Lenovo {
        String NAME = "LenovoAd";
        String VERSION = "3.3.0";
    }

    /**
     * The CLASS_NAME constants are fully qualified class names held as strings. The _YS video
     * class is listed under the videonative package, not video. NAME_YS has no map entry.
     */
    public interface ValreTix {
        String NAME = "Valretix";
        String NAME_YS = "Valretix_YS";
        String VERSION = "6.1.2.0";
        String CLASS_NAME_SPLASH = "com.valretix.platform.splash.ValretixSplash";
        String CLASS_NAME_INTERSTITIAL = "com.valretix.platform.interstitial.ValretixInterstitial";
        String CLASS_NAME_VIDEO = "com.valretix.platform.video.ValretixVideo";
        String CLASS_NAME_NATIVE = "com.valretix.platform.nativead.ValretixNative";
        String CLASS_NAME_SPLASH_YS = "com.valretix.platform.splash.Valretix_YSSplash";
        String CLASS_NAME_INTERSTITIAL_YS = "com.valretix.platform.interstitial.Valretix_YSInterstitial";
        String CLASS_NAME_VIDEO_YS = "com.valretix.platform.videonative.Valretix_YSVideo";
    }

    /**
     * VERSION holds the same text as GDT.VERSION but is its own literal, so changing one leaves
     * the other as it is.
     */
    public interface Yingyongbao {
        String NAME = "Yingyongbao";
        String NAME_V2_OLD = "Yingyongbao_New";
        String NAME_YS = "Yingyongbao_YS";
        String NAME_CY = "Yingyongbao_CY";
        String NAME_V2 = "Yingyongbao_V2";
        String NAME_V3 = "Yingyongbao_V3";
        String VERSION = "4.330.1200";
    }

    public interface SigMob {
        String NAME = "Sigmob";
        String NAME_V2 = "Sigmob_V2";
        String VERSION = "2.18.3";
    }

    public interface Toutiao {
        String NAME = "Toutiao";
        String NAME_YS = "Toutiao_YS";
        String NAME_CY = "Toutiao_CY";
        String NAME_CY_OLD = "Toutiao-CY";
        String NAME_CY_OLD_V2 = "Toutiao-CY_V2";
        String NAME_V2 = "Toutiao_V2";
        String NAME_CY_V2 = "Toutiao_CY_V2";
        String NAME_V = "Toutiao_V";
        String NAME_V3 = "Toutiao_V3";
        String VERSION = "3.4.1.2";
    }

    public interface Uniplay {
        String NAME = "Uniplay";
        String NAME_CY = "Uniplay_CY";
        String VERSION = "6.2.7";
    }

    public interface Unity {
        String NAME = "Unity";
        String NAME_CY = "Unity_CY";
        String NAME_CY_OLD = "Unity-CY";
        String VERSION = "3.0.1";
    }

    public interface Oneway {
        String NAME = "Oneway";
        String VERSION = "2.4.0";
    }

    /**
     * Its three NAME strings are the same as Mintegral's, but its version differs and it is never
     * put in the map.
     */
    public interface MintegralX {
        String NAME = "Mobvista";
        String VERSION = "15.3.02";
        String NAME_CY = "Mobvista_CY";
        String NAME_CY_OLD = "Mobvista-CY";
    }

    public interface Mintegral {
        String NAME = "Mobvista";
        String NAME_CY = "Mobvista_CY";
        String NAME_CY_OLD = "Mobvista-CY";
        String VERSION = "10.8.1";
    }

    public interface Tuia {
        String NAME = "Tuia";
        String VERSION = "2.0.1.0";
    }

    public interface XinYi {
        String NAME = "XinYi";
        String VERSION = "2.2.0";
    }

    public interface Vungle {
        String NAME = "Vungle";
        String VERSION = "6.3.18";
    }

    public interface AdMob {
        String NAME = "AdMob";
        String VERSION = "17.1.3";
    }

    public interface Adcolony {
        String NAME = "Adcolony";
        String VERSION = "3.3.10";
    }

    public interface Applovin {
        String NAME = "Applovin";
        String VERSION = "9.7.1";
    }

    public interface InMobi {
        String NAME = "Inmobi";
        String NAME_CY = "Inmobi_CY";
        String NAME_CY_OLD = "Inmobi-CY";
        String VERSION = "8.1.1";
    }

    public interface ChartBoost {
        String NAME = "Chartboost";
        String VERSION = "6.5.1";
    }

    public interface Facebook {
        String NAME = "Facebook";
        String VERSION = "5.3.1";
    }

    public interface IronSource {
        String NAME = "Supersonic";
        String VERSION = "6.7.3";
    }

    public interface TapJoy {
        String NAME = "Tapjoy";
        String VERSION = "11.11.0";
    }

    /**
     * Only NAME and VERSION are put; COMMON_NAME and COMMON_VERSION have no map entry.
     */
    public interface Aliyun {
        String NAME = "Aliyun";
        String VERSION = "2.6.43";
        String COMMON_NAME = "Aliyun-common";
        String COMMON_VERSION = "2.4.31";
    }

    public interface Huawei {
        String NAME = "Huawei";
        String NAME_CY = "Huawei_CY";
        String NAME_V2 = "Huawei_V2";
        String VERSION = "13.4.33.300";
    }

    public interface MeiZu {
        String NAME = "Meizu";
        String VERSION = "2.8.1.2";
    }

    public interface Vivo {
        String NAME = "Vivo";
        String NAME_YS = "Vivo_YS";
        String VERSION = "3.9.0.0";
    }

    public interface OPPO {
        String NAME = "Oppo";
        String NAME_YS = "Oppo_YS";
        String NAME_CY = "Oppo_CY";
        String VERSION = "3.6.5";
    }
    public interface XiaoMi {
        String NAME = "Xiaomi";
        String NAME_V2 = "Xiaomi_V2";
        String VERSION = "1.5.6";
    }
    public interface Kuaishou {
        String NAME = "Kuaishou";
        String NAME_CY = "Kuaishou_CY";
        String NAME_CY_V2 = "Kuaishou_CY_V2";
        String NAME_V2 = "Kuaishou_V2";
        String VERSION = "3.3.5.3";
    }
    public interface QYS {
        String NAME = "QYS";
        String VERSION = "3.1.8";
    }
    public interface Shunwan {
        String NAME = "Shunwan";
        String VERSION = "1.0.30";
    }
    public interface MeiZuAlliance {
        String NAME = "MeizuAllicnce";
        String VERSION = "6.1.2.0";
    }

    public interface TxCloudTrial {
        String NAME = "Txshiwan";
        String VERSION = "1.0.5";
    }
    /**
     * This version string has four dot-separated parts, and the last part has a leading zero.
     */
    public interface Duoku {
        String NAME = "Duoku";
        String VERSION = "3.1.5.0731";
    }

    public interface Domob {
        String NAME = "Domob";
        String VERSION = "2.1.2";
    }

    public interface Klein {
        String NAME = "Klein";
        String VERSION = "1.0.6";
    }

}
