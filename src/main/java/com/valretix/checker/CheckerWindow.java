/*
 * Debug overlay that collects ad configuration, cache, log and call events for developers to
 * inspect. Builder gathers display settings, app details, block ids and check tasks. build()
 * checks the overlay permission and, on the main thread, creates an info view, registers it in the
 * static sInfoViews list and wraps it in a floating button inside a FloatWindow. The static report
 * methods fan each event out to every registered view, so until a window is built they do nothing.
 */
package com.valretix.checker;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valretix.checker.bean.AppInfoBean;
import com.valretix.checker.bean.CacheBean;
import com.valretix.checker.bean.ConfigErrorBean;
import com.valretix.checker.bean.LogBean;
import com.valretix.checker.view.FloatButtonView;
import com.valretix.checker.view.FloatInfoBuilder;
import com.valretix.checker.view.FloatValretixInfoView;
import com.valretix.checker.view.FloatWindow;
import com.valretix.checker.view.IFloatView;
import com.valretix.checker.view.IValretixInfoView;
import com.valretix.ioc.module.IHeaderModule;
import com.valretix.ioc.module.base.ModuleManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 检查窗类
 * 用于记录并传送广告相关信息，以便于开发者随时查阅广告相关信息
 */
public class CheckerWindow {
    private static final String TAG = "ValretixAds_" + CheckerWindow.class.getSimpleName();
    public static final int UNDEFINED = 0;
    /**
     * LOG and PRINT are single bits, 1 and 2; INFO_MASK 0xFF covers the low byte, where these and
     * the small codes 3 to 8 live, while ad types sit in bits 8 to 11.
     */
    public static final int LOG = 0x1;
    public static final int PRINT = 0x1 << 1;
    public static final int BLOCK_ID_FROM_SERVER = 3;
    public static final int BLOCK_ID_FROM_CLIENT = 4;
    public static final int CONFIG_ID = 5;
    public static final int INFO_MASK = 0xFF;

    /**
     * Ad types are values in bits 8 to 11 taken out by AD_TYPE_MASK 0xF00; NATIVE 0x300 contains
     * both the VIDEO 0x100 and INTERSTITIAL 0x200 bits, so these work as codes in that field
     * rather than separate flags. For example (AD_TYPE_BANNER | LOG) & AD_TYPE_MASK gives 0x600.
     */
    public static final int AD_TYPE_VIDEO = 0x1 << 8; //视频广告
    public static final int AD_TYPE_INTERSTITIAL = 0x1 << 9; //插屏广告
    public static final int AD_TYPE_NATIVE = 0x3 << 8; //原生广告
    public static final int AD_TYPE_SPLASH = 0x4 << 8; //开屏广告
    public static final int AD_TYPE_BANNER = 0x6 << 8; //Banner广告
    public static final int AD_TYPE_MASK = 0xF << 8;
    public static final int AD_TYPE_NONE = 0x5 << 8; //无广告标识

    /**
     * Shared by every builder; each buildWindow appends one view and no method here removes any,
     * so reports reach every window built so far in the process.
     */
    private static final List<IValretixInfoView> sInfoViews = new ArrayList<>();

    public static final int AD_CACHE_READY = 6;
    public static final int AD_CACHE_LOADING = 7;
    public static final int AD_CACHE_FAILED = 8;

    /**
     * 新建一个检查窗的Builder类。
     *
     * @param application 用于设置窗显示的全局Context的对象用。
     * @return Build类实例
     */
    public static Builder create(Context application) {
        return new Builder(application);
    }

    /**
     * The bean is built even when no view is registered, unlike the report methods further down
     * that return early; with an empty list the loop simply does nothing.
     */
    public static void reportConfigError(String status, String msg) {
        ConfigErrorBean configErrorBean = new ConfigErrorBean().setStatus(status).setMsg(msg);
        for (IValretixInfoView infoView : sInfoViews) {
            infoView.receiveConfigError(configErrorBean);
        }
    }


    /**
     * productName goes to the bean's third-party name and productId to its third-party id.
     */
    public static void reportCache(String productName, String productId, String cacheStatus, String msg) {
        CacheBean cacheBean = new CacheBean().setCacheStatus(cacheStatus).setThirdId(productId)
                .setThirdName(productName).setMsg(msg);
        for (IValretixInfoView infoView : sInfoViews) {
            infoView.receiveCacheStatus(cacheBean);
        }
    }

    /**
     * 上报配置ID
     */
    public static void reportConfigId(String configId) {
        if (sInfoViews.isEmpty()) {
            return;
        }
        for (IValretixInfoView infoView : sInfoViews) {
            infoView.receiveConfigId(configId);
        }
    }

    public static void reportLog(String log) {
        // Returning first avoids creating a LogBean when no window exists.
        if (sInfoViews.isEmpty()) {
            return;
        }
        LogBean logBean = new LogBean();
        logBean.setMessage(log);
        for (IValretixInfoView infoView : sInfoViews) {
            infoView.receiveLog(logBean);
        }
    }

    public static void reportCallLog(int adType, String mediaBlockId, String log) {
        if (sInfoViews.isEmpty()) {
            return;
        }
        for (IValretixInfoView infoView : sInfoViews) {
            infoView.receiveCallLog(adType, mediaBlockId, log);
        }
    }

    public static void reportConfigInfo(int adType, String configInfo) {
        if (sInfoViews.isEmpty()) {
            return;
        }
        for (IValretixInfoView infoView : sInfoViews) {
            infoView.receiveConfig(adType, configInfo);
        }
    }

    /**
     * 检查窗构造类
     */
    public static class Builder {

        /**
         * These Integers stay null until their setter is called and are handed to FloatInfoBuilder
         * as they are.
         */
        private Integer mWidth;// 检查窗的宽
        private Integer mHeight;// 检查窗的高
        private Integer mBackgroundColor;// 检查窗的背景颜色
        private Integer mTextColor;// 检查窗字体的颜色
        private Integer mTextSize;// 检查窗字体的大小
        private JSONObject mCheckJson;  // json格式检查验收点
        /**
         * String settings default to an empty string, so unset values reach AppInfoBean as empty
         * rather than null unless a setter was passed null.
         */
        private String mChannelId = ""; // 测试渠道Id
        private String mEnvironment = ""; // 检验环境
        private String mAppName = ""; // 应用名
        private String mSdkVersion = ""; // SDK版本号
        private String mPackageName = ""; // 应用包名
        private String mCheckJsonStr = ""; // 用验收点的json格式字符串
        private String mAppKey = "";
        private Class[] mActivities; // 需要特殊屏蔽的activity
        private Set<String> mBlockIds = new HashSet<>(); // 测试的blockId列表
        private Context mApplication;

        /**
         * A non-Application context is swapped for its application context, so the builder and the
         * window it creates hold the process-wide context rather than an Activity; build() handles
         * the case where that lookup gave null.
         */
        public Builder(Context application) {
            if (!(application instanceof Application)) {
                mApplication = application.getApplicationContext();
            } else {
                mApplication = application;
            }
        }


        /**
         * 设置应用的名称
         *
         * @param appName 应用名称
         */
        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        /**
         * 设置检验的环境
         *
         * @param environment 验收的环境
         */
        public Builder setEnvironment(String environment) {
            mEnvironment = environment;
            return this;
        }

        /**
         * 设置集成的MobgiSdk版本
         *
         * @param valretixSdkVersion ValretixSdk版本号
         */
        public Builder setSdkVersion(String valretixSdkVersion) {
            mSdkVersion = valretixSdkVersion;
            return this;
        }

        /**
         * 应用的包名
         *
         * @param packageName 应用的包名
         */
        public Builder setPackageName(String packageName) {
            mPackageName = packageName;
            return this;
        }

        /**
         * 集成的blockId
         *
         * @param blockId 广告位id
         */
        public Builder addBlockId(String... blockId) {
            // A null array is ignored, repeated calls add to the same set, and duplicate ids
            // collapse in the HashSet.
            if (blockId != null) {
                mBlockIds.addAll(Arrays.asList(blockId));
            }
            return this;
        }

        /**
         * 屏蔽的activity
         */
        public Builder activitiesNotShow(Class... activities) {
            // Replaces any earlier array; if never called it stays null and is passed to the
            // FloatWindow activity filter that way.
            this.mActivities = activities;
            return this;
        }

        /**
         * 设置检验窗字体的颜色
         */
        public Builder setTextColor(int textColor) {
            mTextColor = textColor;
            return this;
        }

        /**
         * 设置检验窗的字体大小
         */
        public Builder setTextSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        /**
         * 设置检验窗的宽度
         */
        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        /**
         * 设置检验窗的高度
         */
        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        /**
         * 设置检验窗的背景颜色
         */
        public Builder setBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        /**
         * json格式的验收点
         */
        public Builder setCheckTasks(JSONObject json) {
            // The JSONObject and the string form are kept in separate fields and both are handed
            // to FloatInfoBuilder.
            mCheckJson = json;
            return this;
        }

        /**
         * json字符串格式的验收点
         */
        public Builder setCheckTasks(String jsonStr) {
            mCheckJsonStr = jsonStr;
            return this;
        }


        /**
         * 设置检验的渠道Id
         *
         * @param channelId 验收的渠道Id
         */
        public Builder setChannelId(String channelId) {
            mChannelId = channelId;
            return this;
        }

        public String getAppKey() {
            return mAppKey;
        }

        public Builder setAppKey(String appKey) {
            this.mAppKey = appKey;
            return this;
        }

        /**
         * 用于在assets文件夹中读取验证点文件
         */
        public Builder setCheckTasksFromAssets(String checkTasksJson) {
            // Lines are appended with no separator, so the file's line breaks are dropped. On an
            // IOException the stack trace is printed and whatever was read so far, possibly
            // nothing, still replaces any string set earlier with setCheckTasks.
            StringBuilder jsonString = new StringBuilder();
            AssetManager assetManager = mApplication.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(checkTasksJson)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    jsonString.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCheckJsonStr = jsonString.toString();
            return this;
        }

        /**
         * 创建检查窗的方法
         */
        public void build() {
            // Order: context check, then overlay permission, then window creation on the main
            // thread.
            if (mApplication == null) {
                Log.e(TAG, "Failed to create checker window: com.valretix.self.context cannot be null.");
                return;
            }
            // Without overlay permission only a debug log is written; no view gets registered, so
            // the report methods keep returning early.
            if (FloatPermissionUtil.checkPermission(mApplication)) {
                // buildWindow needs the main thread; from any other thread it is posted to the
                // main Looper, so build returns before the window exists.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // 当前线程是UI线程
                    buildWindow();
                } else {
                    // 当前线程是非UI线程
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            buildWindow();
                        }
                    });
                }
            } else {
                android.util.Log.d("ValretixAds","没有悬浮窗使用权限，需要手动打开");
            }
        }


        /**
         * 创建构建窗口的类
         */
        private void buildWindow() {
            //获取应用aid信息
            IHeaderModule iHeaderModule = (IHeaderModule) ModuleManager.getInstance().getModule(IHeaderModule.class);
            // setAppKey is called first with mAppKey and again later with the key from the header
            // module, which also supplies the IMEI; the rest comes from the builder fields.
            AppInfoBean appInfoBean = new AppInfoBean().setAppKey(mAppKey)
                    .setAppName(mAppName).setPackageName(mPackageName)
                    .setSdkVersion(mSdkVersion).setChannelId(mChannelId)
                    .setEnvironment(mEnvironment)
                    .setAppKey(iHeaderModule.getAppKey())
                    .setImei(iHeaderModule.getIMEI());

            // Every builder setting, including null sizes and colours and both forms of the check
            // tasks, is passed on unchanged.
            FloatValretixInfoView valretixInfoView = FloatInfoBuilder.create(mApplication)
                    .setWidth(mWidth).setHeight(mHeight).setAppInfoBean(appInfoBean)
                    .setBackgroundColor(mBackgroundColor).setTextColor(mTextColor)
                    .setTextSize(mTextSize)
                    .setJsonObjectString(mCheckJsonStr)
                    .setJsonObject(mCheckJson)
                    .setBlockIdsFromClients(mBlockIds)
                    .build();
            // 将info界面添加到订阅列表
            sInfoViews.add(valretixInfoView);

            // 创建应用界面的悬浮按钮
            IFloatView buttonView = new FloatButtonView(mApplication,
                    valretixInfoView);

            // 构建最外层的窗
            FloatWindow.create(mApplication)
                    .setView(buttonView).setActivitiesFilter(false, mActivities)
                    .build();

        }
    }
}
