/*
 * Holds the SDK's global constants, mutable static switches, cache folder paths and a list of
 * config observers. When the class loads, a static block checks for flag files in the external
 * storage root to set DEBUG_MODE, DEV_MODE_2 and appMode. It then picks CONFIG_HOST and STAT_HOST
 * from appMode. setMode can change appMode afterwards, but the hosts are computed only once, so
 * they keep the values chosen at load. notifyConfigChange calls each registered observer in the
 * order it was added.
 */
package com.valretix.commom.config;

import android.os.Environment;
import android.util.Log;

import com.valretix.commom.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置常用的常量和开关
 */
public class ValretixAdsConfig {

    /**
     * Evaluated left to right, 1000 * 60 = 60000 as an int, then * 30L gives 1,800,000 ms, or 30
     * minutes.
     */
    public static final long CONFIG_LIFECYCLE = 1000 * 60 * 30L;
    /**
     * 1000 * 60 * 60 * 24 is 86,400,000 and fits in an int before the 7L factor widens it, giving
     * 604,800,000 ms.
     */
    public static final long LIFECYCLE =  1000 * 60 * 60 * 24 * 7L;//默认1周
    // 内容对大小写敏感
    public static final String BRANDMD5 = "128A91D56276A09F9D8F26191DF92639";
    // 版本
    public static final String SDK_VERSION = "6.1.2.0";
    // 日志TAG前缀
    public static final String TAG = "ValretixAds_";

    public static boolean mintegralStatus = false;
    // 接入bugly的App标识
    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";
    public static final String BUGLY_APP_KEY = "YOUR_BUGLY_APP_KEY";

    public static final String DSP_API = "adx/v2/dsp";
    public static final String AGGR_API = "adx/v2/intergration";

    public static final int TYPE_ADX = 1;
    public static final int TYPE_AGGR = 2;
    public static final String DSP_VIDEO = "dspvideo";
    public static final String DSP_NATIVE = "dspnative";
    public static final String DSP_INTERSTITIAL = "dspinterstitial";

    public static final String INTERSTITIAL = "interstitial";
    public static final String SPLASH = "splash";
    public static final String VIDEO = "video";
    public static final String BANNER = "banner";
    public static final String NATIVE = "native";

    public static final String PRIORIT = "priorit";
    public static final int RETRY_LIMIT = 3;
    public static final int DEFAULT_SUPPORT_NETWORK = 1;
    public static final String DEFAULT_COLOR = "#F2CA0B";
    public static final String PRODUCT_NAME = "ValreTixAdSDK";
    public static final boolean VERIFY_PERMISSION = false;
    public static final String LAST_SESSION_ID = "last_session_id";
    public static final String LAST_EVENT_TIME = "last_event_time";
    public static final short CHANGE_DEV = 0;
    public static boolean DEBUG_MODE = false;
    public static boolean DEV_MODE_2 = false;
    public static String CONFIG_HOST = "";
    public static String STAT_HOST = "";
    /**
     * A plain ArrayList: adding the same observer twice makes notifyConfigChange call it twice,
     * and remove takes out only the first match.
     */
    private static List<ConfigObserver> configObservers = new ArrayList<>();
    /**
     * Set by the static block below, so after class load it is MODE_TEST or MODE_RELEASE until
     * setMode assigns another value.
     */
    public static Mode appMode;

    public class KEY {
        public static final String INTERSTITIAL_GLOBAL_CONFIG = "interstitial_global_config";
        public static final String SPLASH_GLOBAL_CONFIG = "splash_global_config";
        public static final String VIDEO_GLOBAL_CONFIG = "video_global_config";
        public static final String BANNER_GLOBAL_CONFIG = "banner_global_config";
        public static final String NATIVE_GLOBAL_CONFIG = "native_global_config";

        public static final String KEY_LAST_UPDATE_TIMESTAMP = "lastUpdateTimestamp";
        public static final String KEY_3RD_PARTY_INFO = "splash_3rdParthInfo";
        public static final String KEY_3RD_BLOCK_LIST = "splash_3rdBlockList";
    }

    /*
        广告素材存储位置
     */
    public static final String SDCARD_ROOT_DIR= Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * The derived paths below are concatenated once at class initialization; setAdRootDir, called
     * at SDK start, moves them all under the app's own folder. Reassigning AD_ROOT_PATH alone does
     * not change them.
     */
    public static String AD_ROOT_PATH = "/.skynet/v3/valretix/";
    public static String AD_INTERSTITIAL_ROOT_PATH = AD_ROOT_PATH + "Interstitial/";
    public static String AD_SPLASH_ROOT_PATH = AD_ROOT_PATH + "Splash/";
    public static String AD_VIDEO_ROOT_PATH = AD_ROOT_PATH + "Video/";
    public static String AD_HTML_ROOT_PATH = AD_ROOT_PATH + "Html/";
    public static String AD_APK_ROOT_PATH = AD_ROOT_PATH + "Apk/";
    public static String AD_NATIVE_ROOT_PATH = AD_ROOT_PATH + "Native/";
    public static String AD_NATIVE_PLATFORM_PATH = AD_NATIVE_ROOT_PATH + "Platform/";
    /**
     * setAdRootDir leaves this extension unchanged.
     */
    public static String AD_TMP_FILE_EXTENSION = ".tmp";
    public static boolean adviewStatus= true;
    public static boolean isBaiduInit = false;

    public static boolean lenovoStatus = false;

    /**
     * Puts the cache folders under appDir, a folder the app can write, and rebuilds the paths
     * derived from AD_ROOT_PATH.
     */
    public static void setAdRootDir(String appDir) {
        AD_ROOT_PATH = appDir + "/.skynet/v3/valretix/";
        AD_INTERSTITIAL_ROOT_PATH = AD_ROOT_PATH + "Interstitial/";
        AD_SPLASH_ROOT_PATH = AD_ROOT_PATH + "Splash/";
        AD_VIDEO_ROOT_PATH = AD_ROOT_PATH + "Video/";
        AD_HTML_ROOT_PATH = AD_ROOT_PATH + "Html/";
        AD_APK_ROOT_PATH = AD_ROOT_PATH + "Apk/";
        AD_NATIVE_ROOT_PATH = AD_ROOT_PATH + "Native/";
        // This must come after AD_NATIVE_ROOT_PATH is rebuilt. For appDir "/data/x" it gives
        // "/data/x/.skynet/v3/valretix/Native/Platform/".
        AD_NATIVE_PLATFORM_PATH = AD_NATIVE_ROOT_PATH + "Platform/";
    }

    /**
     * 用于控制SDK 运行环境
     */
    static {
        // If the existence check throws, the exception is only logged and DEBUG_MODE stays false.
        try {
            File debugFlagFile = new File(Environment.getExternalStorageDirectory(), "mobgiaddebug.txt");
            if(debugFlagFile.exists()) {
                DEBUG_MODE = true;
                LogUtil.setDebug(DEBUG_MODE);
            }
        } catch (Exception e) {
            Log.d("ValreTixAdSDK", "Failed to open valretix ads log.");
        }

        try {
            File debugFlagFile2 = new File(Environment.getExternalStorageDirectory(), "mobgiaddev2.txt");
            if(debugFlagFile2.exists()) {
                DEV_MODE_2 = true;
            }
        } catch (Exception e) {
            Log.d("ValreTixAdSDK", "Failed to open developer tool.");
        }

        // Unlike the two checks above, this one is not inside a try block, so an exception here
        // would make class initialization fail.
        File testFlagFile = new File(Environment.getExternalStorageDirectory(),"mobgiadtest.txt");
        // Only test or release can be chosen here; MODE_BETA can be set only through setMode.
        appMode = testFlagFile.exists() ? Mode.MODE_TEST : Mode.MODE_RELEASE;

        // MODE_BETA and MODE_TEST resolve to the same test hosts. Since this runs once at class
        // load, a later setMode(MODE_RELEASE) still leaves the test hosts in place.
        CONFIG_HOST = appMode.equals(Mode.MODE_RELEASE) ? "https://api.adsdk.example/"
                : appMode.equals(Mode.MODE_BETA) ? "https://test-api.adsdk.example/"
                : appMode.equals(Mode.MODE_TEST) ? "https://test-api.adsdk.example/"
                : "";
        STAT_HOST = appMode.equals(Mode.MODE_RELEASE) ? "https://stat.adsdk.example/"
                : appMode.equals(Mode.MODE_BETA) ? "https://test-stat.adsdk.example/"
                : appMode.equals(Mode.MODE_TEST) ? "https://test-stat.adsdk.example/": "";
    }

    public static void registerObserver(ConfigObserver configObserver) {
        configObservers.add(configObserver);
    }

    public static void removeObserver(ConfigObserver configObserver) {
        configObservers.remove(configObserver);
    }

    /**
     * The for-each loop uses the ArrayList iterator, so an observer that registers or removes
     * observers during this call causes a ConcurrentModificationException.
     */
    public static void notifyConfigChange(short rule){
        for (ConfigObserver observer : configObservers) {
            observer.receiveConfigChanged(rule);
        }
    }


    public interface ConfigObserver {
        void receiveConfigChanged(short rule);
    }

    public enum Mode {
        MODE_RELEASE, MODE_BETA, MODE_TEST
    }

    /**
     * Only appMode changes; CONFIG_HOST and STAT_HOST keep the values computed in the static
     * block.
     */
    public static void setMode(Mode mod) {
        appMode = mod;
    }

    /**
     * 广告状态
     */
    // 初始化
    public static final int STATUS_CODE_INIT = 0;
    // 加载中
    public static final int STATUS_CODE_LOADING = 1;
    // 准备就绪
    public static final int STATUS_CODE_READY = 2;
    // 播放/展示完毕
    public static final int STATUS_CODE_FINISHED = 3;
    // 加载（或播放/展示）失败
    public static final int STATUS_CODE_FAILED = 4;

}
