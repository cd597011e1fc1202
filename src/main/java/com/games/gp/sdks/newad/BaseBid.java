/*
 * Supplies the machinery that ad channel adapters extend: a one-time SDK init gate, static senders
 * that turn results into JSON messages for AdAPIV2.UNITY_OBJECT_NAME, an optional click plugin,
 * and banner helpers. A subclass implements doInitSDK, hasType, loadAd and showAd. Callers use
 * load, which has doInitSDK run once on the UI thread and waits on a CountDownLatch until the
 * subclass calls sendInitResult. It then posts loadAd to the UI thread or reports an init failure.
 * The static cache and the BannerManager banner state are shared by all subclasses.
 */
package com.games.gp.sdks.newad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amc.interfaces.AMCCallback;
import com.amc.interfaces.AMCHelper;
import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ThreadPool;
import com.games.gp.sdks.UnityHelper;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.models.PushType;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public abstract class BaseBid {

    /**
     * A single map for the whole process, shared by every subclass, with no locking of its own.
     */
    private static HashMap<String, Object> cache = new HashMap<>();
    private static boolean isinitAdClickPlugSuc = false;

    protected static Object getCache(String key) {
        // A missing key gives null, and so does a key mapped to null; the two-argument overload
        // returns def in both cases.
        if (!cache.containsKey(key)) {
            return null;
        }
        return cache.get(key);
    }

    static Object getCache(String key, Object def) {
        Object obj = getCache(key);
        if (obj == null) {
            return def;
        }
        return obj;
    }

    protected static void setCache(String key, Object o) {
        cache.put(key, o);
    }

    /**
     * Starts at 1 and drops to 0 on the first sendInitResult. A latch cannot be reset and
     * mInitStarted stays true, so waitForInitialize calls doInitSDK at most once per instance and
     * a failed init is not retried.
     */
    private CountDownLatch mInitLatch = new CountDownLatch(1);
    private boolean mInitializeResult = false;
    private boolean mInitStarted = false;

    protected void sendInitResult(boolean result) {
        Logger.e("[" + getClass().getSimpleName() + "] Initialized:" + result);
        // The flag is written before countDown, so threads released from await see it. A later
        // call overwrites the flag even though the latch is already open.
        mInitializeResult = result;
        try {
            mInitLatch.countDown();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected static Activity getActivity() {
        return AdAPIV2.getActivity();
    }

    //初始化SDK
    public abstract void doInitSDK(String appId, String appKey, String ext);

    //是否支持该广告类型
    public abstract boolean hasType(PushType t);

    //load_ad
    public abstract void loadAd(BiddingItem item);

    //显示广告
    public abstract void showAd(BiddingItem item);

    //init and load ad
    public void load(final BiddingItem item) {
        waitForInitialize(item.appId, item.appKey, new Runnable() {
            @Override
            public void run() {
                // This runs either on a pool thread released by the latch or, once init is done,
                // directly on the caller's thread; loadAd itself is always moved to the UI thread.
                if (mInitializeResult) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(item);
                        }
                    });
                } else {
                    // An init failure is reported for each item as onLoadFail with code -1.
                    sendLoadResult(false, -1, "init fail", item);
                }
            }
        });
    }

    private void waitForInitialize(final String appId, final String appKey, final Runnable runnable) {
        // Once init has finished, the runnable runs right away on the caller's thread. Each call
        // made before that queues another waiter; only the first one calls doInitSDK.
        if (mInitLatch.getCount() == 0) {
            runnable.run();
        } else {
            // The waiter is queued before the mInitStarted check, so calls that return early below
            // still have their runnable run once the latch opens. Waiters stay blocked until the
            // subclass calls sendInitResult.
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If await is interrupted the runnable still runs and reads
                        // mInitializeResult, which is false unless init has already reported
                        // success.
                        mInitLatch.await();
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    runnable.run();
                }
            });

            synchronized (this) {
                if (mInitStarted) {
                    return;
                }
                mInitStarted = true;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ext is always an empty string; appId and appKey come from the item whose
                    // call started init.
                    doInitSDK(appId, appKey, "");
                }
            });
        }
    }

    public static void sendLoadResult(boolean result, int code, String message, BiddingItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is {code, msg, revert}. org.json removes a key that is put with a null
            // value, so a null item.revert leaves revert out.
            jsonObject.put("code", code);
            jsonObject.put("msg", message);
            jsonObject.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            // Success and failure differ only in the method name sent to
            // AdAPIV2.UNITY_OBJECT_NAME.
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onLoadSuccess", jsonObject.toString());
        } else {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onLoadFail", jsonObject.toString());
        }

    }

    protected static void sendDisplayEvent(BiddingItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Display and close events always carry code 1 and msg "1"; only revert varies.
            jsonObject.put("code", 1);
            jsonObject.put("msg", "1");
            jsonObject.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onStartShow", jsonObject.toString());
    }

    public static void sendCloseEvent(BiddingItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 1);
            jsonObject.put("msg", "1");
            jsonObject.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onClose", jsonObject.toString());
    }

    public static void sendPlayResult(boolean result, String msg, BiddingItem item) {
        JSONObject jsonObject = new JSONObject();
        try {
            // code is 1 for both outcomes; the method name onPlaySuccess or onPlayFail tells them
            // apart, and msg carries the reason.
            jsonObject.put("code", 1);
            jsonObject.put("msg", msg);
            jsonObject.put("revert", item.revert);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result) {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onPlaySuccess", jsonObject.toString());
        } else {
            UnityHelper.UnitySendMessage(AdAPIV2.UNITY_OBJECT_NAME, "onPlayFail", jsonObject.toString());
        }
    }

    public static BaseBid getBid(ChannelType channelType) {
        return channelType.ChannelBid();
    }

    /**
     * 初始化AdClick插件
     */
    public static void initAdClickPlug(String jsonStr) {
        // Without the plugin class nothing is initialized and isinitAdClickPlugSuc keeps its
        // value, false at start.
        if (!ishasAdClickPlug()) {
            return;
        }
        AMCHelper.initialize(jsonStr, new AMCCallback() {
            @Override
            public void initOperator(String s) {
                // Only the reply "1" counts as success; any other reply clears the flag.
                if (s.equals("1")) {
                    Logger.i("initAdClickPlug 初始化成功");
                    isinitAdClickPlugSuc = true;
                } else {
                    isinitAdClickPlugSuc = false;
                    Logger.i("initAdClickPlug 初始化失败");
                }
            }
        });
    }

    /**
     * 点击广告插件接口
     */
    public static void showAdClickPlug(String ChannelType, String AdType) {
        showAdClickPlug(getActivity(), ChannelType, AdType);
    }

    public static void showAdClickPlug(Activity activity, String ChannelType, String AdType) {
        Logger.i("ishasAdClickPlug =" + ishasAdClickPlug() + "isinitAdClickPlugSuc=" + isinitAdClickPlugSuc);
        // Both plugin calls need the class to be present and initAdClickPlug to have succeeded;
        // otherwise they return silently.
        if (!ishasAdClickPlug() || !isinitAdClickPlugSuc) {
            return;
        }
        Logger.i("showAdClickPlug=" + ChannelType + "_" + AdType);
        AMCHelper.onUserClick(activity, ChannelType, AdType);
    }

    public static void doAdClickPlug() {
        if (!ishasAdClickPlug() || !isinitAdClickPlugSuc) {
            return;
        }
        Logger.i("doAdClickPlug");
        AMCHelper.onClickResult();
    }

    /**
     * 插件是否存在
     */
    protected static boolean ishasAdClickPlug() {
        try {
            // Presence is tested by loading the class by name; a ClassNotFoundException means the
            // plugin is absent.
            Class.forName("com.amc.interfaces.AMCHelper");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected static void resetBanner(ChannelType currentChannel) {
        Logger.i("resetBanner: " + BannerManager.mCurrentUnit);
        // Nothing changes when the banner on record already belongs to currentChannel or no banner
        // channel is recorded.
        if (BannerManager.mCurrentBannerChannel == currentChannel || BannerManager.mCurrentBannerChannel == null) {
            return;
        }
        String prevUnit = BannerManager.mCurrentUnit;
        if (TextUtils.isEmpty(prevUnit)) {
            return;
        }
        // The previous channel's view is hidden, not removed, and the recorded unit and channel
        // are cleared.
        View adView = BannerManager.getBannerView(prevUnit);
        if (adView != null) {
            adView.setVisibility(View.GONE);
            Logger.i("隐藏Banner： " + prevUnit + ", " + adView);
        }
        BannerManager.mCurrentUnit = "";
        BannerManager.mCurrentBannerChannel = null;
    }

    protected static void configBanner(BiddingItem item) {
        // Precondition: BannerManager must already hold a view for item.appUnit.
        View bannerParent = BannerManager.getBannerContainer();
        if (bannerParent != null) {
            bannerParent.setVisibility(View.VISIBLE);
        }
        View adView = BannerManager.getBannerView(item.appUnit);
        adView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        if (item.bottom) {
            // removeRule exists only from API 17; on older versions the opposite alignment rule
            // stays and the new rule is only added.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        adView.setLayoutParams(params);
        adView.forceLayout();

        BannerManager.mCurrentBannerChannel = item.plat;
        BannerManager.mCurrentUnit = item.appUnit;

        // A bgColor of -1 leaves the container background unchanged.
        if (item.bgColor != -1) {
            Logger.e("setBackgroundColor:" + bannerParent + " ==> " + item.bgColor);
            if (bannerParent != null) {
                bannerParent.setBackgroundColor(item.bgColor);
            }
        }
        // onPlaySuccess is sent only when the view exists and BannerManager reports the unit
        // ready; otherwise the banner is made visible with no play result.
        adView = BannerManager.getBannerView(item.appUnit);
        boolean isBannerReady = BannerManager.getBannerStatus(item.appUnit);
        if (adView != null && isBannerReady) {
            BannerManager.isBannerShown = true;
            sendPlayResult(true, "", item);
        }
    }
}
