/*
 * A scrollable panel built from a FloatInfoBuilder. It shows an app-info block, an optional test
 * block-id line, the result of checking the acceptance JSON, a running log, and then one text
 * block per ad type, added the first time that type reports. The receive methods may be called
 * from any thread; each view change goes through runOnMain. The per-type maps are used only inside
 * those main-thread runnables, and each type block is rebuilt whole from the latest config and the
 * accumulated call log.
 */
package com.valretix.checker.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretix.checker.bean.CacheBean;
import com.valretix.checker.bean.ConfigErrorBean;
import com.valretix.checker.bean.LogBean;
import com.valretix.checker.view.info.AppInfoView;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.PackageChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查窗的信息界面：应用信息、验收结果、日志，以及每种广告类型的配置和调用记录
 */
public class FloatValretixInfoView extends ScrollView implements IValretixInfoView {
    /**
     * Carries updates from background threads onto the main thread; see runOnMain.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout mContent;
    private final AppInfoView mAppInfoView;
    private final TextView mLogView;
    private final int mTextColor;
    private final float mTextSize;
    // 广告类型为key
    private final Map<Integer, TextView> mTypeViews = new HashMap<>();
    /**
     * Latest config per ad type, replaced on each report; plain HashMaps are enough because only
     * the main thread touches them.
     */
    private final Map<Integer, String> mConfigs = new HashMap<>();
    /**
     * Call logs accumulate per ad type for the life of the view; nothing removes entries.
     */
    private final Map<Integer, StringBuilder> mCallLogs = new HashMap<>();

    FloatValretixInfoView(FloatInfoBuilder builder) {
        super(builder.context);
        Context context = builder.context;
        // The default background is black with alpha 0xDD, about 87% opaque.
        setBackgroundColor(builder.backgroundColor != null ? builder.backgroundColor : 0xDD000000);
        mTextColor = builder.textColor != null ? builder.textColor : Color.WHITE;
        // The default 12 is in sp, since TextView.setTextSize(float) takes sp.
        mTextSize = builder.textSize != null ? builder.textSize : 12;
        // LinearLayout params because the panel sits inside FloatButtonView's vertical
        // LinearLayout.
        setLayoutParams(new LinearLayout.LayoutParams(
                builder.width != null ? builder.width : ViewGroup.LayoutParams.MATCH_PARENT,
                builder.height != null ? builder.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one direct child, so every later block goes into mContent.
        addView(mContent);

        mAppInfoView = new AppInfoView(context).setAppInfoBean(builder.appInfoBean)
                .setTextColor(mTextColor).setTextSize(mTextSize);
        mContent.addView(mAppInfoView.getView());
        if (builder.blockIds != null && !builder.blockIds.isEmpty()) {
            mContent.addView(newTextView("测试广告位 : " + TextUtils.join(" , ", builder.blockIds)));
        }
        // The check runs synchronously here, so constructing the view waits for PackageChecker.
        mContent.addView(newTextView(checkTasks(builder)));
        // The log view is added before any type block, so type blocks always appear below it.
        mLogView = newTextView("");
        mContent.addView(mLogView);
    }

    /**
     * 校验验收点，返回结果文字
     */
    private static String checkTasks(FloatInfoBuilder builder) {
        try {
            // Any exception, JSON parse errors included, becomes a one-line failure message
            // instead of stopping construction.
            JSONObject checkTask = builder.jsonObject != null ? builder.jsonObject
                    : new JSONObject(builder.jsonObjectString);
            return new PackageChecker().check(builder.context, checkTask);
        } catch (Exception e) {
            return "验收点校验失败：" + e.getMessage();
        }
    }

    private TextView newTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(mTextColor);
        textView.setTextSize(mTextSize);
        textView.setText(text);
        return textView;
    }

    /**
     * Reports come from any thread; the views change on the main thread.
     */
    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once, in step with the caller; from any other thread
        // it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private void appendLog(final String log) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Each entry ends with a newline, and the text only grows.
                mLogView.append(log + "\n");
            }
        });
    }

    /**
     * 刷新一种广告类型的配置和调用记录，第一次时新建它的文字块
     */
    private void showType(int adType) {
        // A new type's block is appended at the end, so blocks appear in the order types first
        // report.
        TextView typeView = mTypeViews.get(adType);
        if (typeView == null) {
            typeView = newTextView("");
            mTypeViews.put(adType, typeView);
            mContent.addView(typeView);
        }
        String config = mConfigs.get(adType);
        StringBuilder callLog = mCallLogs.get(adType);
        // Rewrites the whole block: heading with the type name, the config (empty if none yet), a
        // newline, then all call-log entries.
        typeView.setText("\n————" + AdData.getAdTypeName(adType) + "————"
                + (config != null ? config : "") + "\n" + (callLog != null ? callLog : ""));
    }

    @Override
    public void receiveCacheStatus(CacheBean cacheBean) {
        appendLog(cacheBean.getThirdName() + "(" + cacheBean.getThirdId() + ") 缓存"
                + cacheBean.getCacheStatus() + " : " + cacheBean.getMsg());
    }

    @Override
    public void receiveConfigId(final String configId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mAppInfoView.setConfigId(configId);
            }
        });
    }

    @Override
    public void receiveLog(LogBean logBean) {
        appendLog(logBean.getMessage());
    }

    @Override
    public void receiveConfigError(ConfigErrorBean configErrorBean) {
        appendLog("配置" + configErrorBean.getStatus() + " : " + configErrorBean.getMsg());
    }

    @Override
    public void receiveCallLog(final int adType, final String mediaBlockId, final String log) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Creates the type's log on first use. Each entry is "[blockId] log" with no
                // separator of its own, so line breaks come only from the log text.
                StringBuilder callLog = mCallLogs.get(adType);
                if (callLog == null) {
                    callLog = new StringBuilder();
                    mCallLogs.put(adType, callLog);
                }
                callLog.append("[").append(mediaBlockId).append("] ").append(log);
                showType(adType);
            }
        });
    }

    @Override
    public void receiveConfig(final int adType, final String configInfo) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // A later config replaces the earlier one for that type, while its call log is
                // kept.
                mConfigs.put(adType, configInfo);
                showType(adType);
            }
        });
    }
}
