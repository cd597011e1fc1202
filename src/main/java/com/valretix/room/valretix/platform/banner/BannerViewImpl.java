/*
 * Runs a rotating banner ad inside a BannerView using two stacked BannerItemView children: the
 * front one shows the current ad while the hidden one takes the next render. fetchAd posts a
 * message to a handler on its own background thread, handleMessage asks ADXConfigManager for the
 * block's config, and the config listener picks the first complete AdInfo and renders it on the UI
 * thread. CurrentRenderListener then either reports the first load and tries the show callback, or
 * schedules a slide-and-shrink switch to the hidden view once the refresh time has passed.
 * tryCallShowCallback fires onAdShow only when the render succeeded and the view is attached, then
 * queues the next load five seconds before the interval ends, so load, render and switch repeat as
 * a cycle.
 */
package com.valretix.room.valretix.platform.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.valretix.adutil.network.AdxReportHelper;
import com.valretix.adx.api.banner.BannerAdListener;
import com.valretix.adx.comm.pi.BVI;
import com.valretix.adx.comm.pi.OnRenderListener;
import com.valretix.adx.config.ADXConfigManager;
import com.valretix.adx.listener.AdxConfigRequestListener;
import com.valretix.adx.utils.JumpHelper;
import com.valretix.adx.utils.JumpListener;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.app.WeakHandler;
import com.valretix.core.helper.MainThreadScheduler;

import java.util.ArrayList;
import java.util.List;

public class BannerViewImpl implements BVI, WeakHandler.HandlerCallback {

    private static final String TAG = "ValretixAds_ADX_BannerViewImpl";
    /**
     * The only message this class sends; handleMessage turns it into a config load.
     */
    private static final int MSG_REQUEST_AD_CONFIG = 1;
    /**
     * One duration shared by the switch animators and their set, so slide, fade and shrink run
     * together.
     */
    private static final long DURATION_TIME_ANIMATOR = 800;
    /**
     * Timeout in milliseconds passed to loadAdxConfig, 30 seconds.
     */
    private static final long TIMEOUT_LOAD_CONFIG = 30000;
    /**
     * Phases kept in mStatus; only LOADING (checked by fetchAd) and RENDER_OK (checked by
     * tryCallShowCallback) change behaviour, the other values are only recorded.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOAD_OK = 2;
    private static final int STATUS_LOAD_FAILURE = 3;
    private static final int STATUS_RENDERING = 10;
    private static final int STATUS_RENDER_OK = 11;
    private static final int STATUS_RENDER_FAILURE = 12;

    private Activity mCurrentActivity;
    private BannerView mOutwardBannerView;
    private BannerCloseListener mBannerCloseListener ;
    private String mAppKey;
    private String mBlockId;
    /**
     * Set only by setRefreshInterval and stays 0 until that is called; it is both the switch
     * target and the base for the next load delay.
     */
    private long mRefreshTimeMillisecond;
    private WeakHandler mAsyncHandler;
    /**
     * Volatile because these flags are written from window callbacks, render callbacks and
     * UI-thread runnables and read across them.
     */
    private volatile boolean isAttachedToWindow = false;
    private volatile boolean isReadyForShowing = false;
    private volatile int mStatus = STATUS_IDLE;
    /**
     * Counts requests merged while a load is running; it is only logged.
     */
    private int adLoadCount = 0;
    /**
     * Stamped only on renders after the first; while it is 0 the first switch sees a huge elapsed
     * time and runs with no delay.
     */
    private long lastRenderSuccessTime = 0;
    /**
     * Chooses the render target and whether onAdLoaded fires; fetchAd resets it to false.
     */
    private boolean isFirstLoadSuccess = false;
    private boolean isShowing = false;

    /**
     * The visible item; resetBannerView swaps these two references after every switch, so neither
     * field is bound to one view object.
     */
    private BannerItemView mCurrentItemView;
    private BannerItemView mNextItemView;

    private BannerAdListener mOutwardAdListener;
    private BannerClickListener mBannerClickListener;

    private ObjectAnimator mSlipInAnimator;
    private AnimatorSet mSwitchAnimatorSet;
    private AnimatorSet mScaleOutAnimatorSet;
    private ObjectAnimator mFadeOutAnimator;
    private AdxConfigRequestListener mConfigRequestListener;

    /**
     * Created on the first config result and refilled on each success.
     */
    private List<AdData.AdInfo> mAdInfoList;
    private CurrentRenderListener mRenderListener = new CurrentRenderListener();

    public BannerViewImpl(BannerView outwardBannerView, Activity currentActivity, String appKey, String blockId,
                          BannerAdListener outwardAdListener) {
        this.mBannerClickListener = null;
        this.mOutwardBannerView = outwardBannerView;
        this.mCurrentActivity = currentActivity;
        this.mAppKey = appKey;
        this.mBlockId = blockId;
        this.mOutwardAdListener = outwardAdListener;
        initView(currentActivity);
        // Config loads start from this thread's looper, so the UI thread isn't used to issue
        // requests.
        HandlerThread handlerThread = new HandlerThread("mg-load-task");
        handlerThread.start();
        mAsyncHandler = new WeakHandler(handlerThread.getLooper(), this);
        // Shared by every load; it updates mStatus and picks the render target from
        // isFirstLoadSuccess.
        mConfigRequestListener = new AdxConfigRequestListener() {
            @Override
            public void onFinished(String blockId) {
                mStatus = STATUS_LOAD_OK;
                // Looks up the result by this view's own block id, not by the id passed to the
                // callback.
                AdData adData = ADXConfigManager.getInstance().getConfigDataByBlockId(mBlockId);
                if (mAdInfoList == null) {
                    mAdInfoList = new ArrayList<>();
                }
                if (adData != null && adData.getAdInfos() != null && adData.getAdInfos().size() > 0) {
                    LogUtil.d(TAG, "ValreTix-Adx banner ads config load success!");
                    // Each successful load replaces the list's ads with its own.
                    mAdInfoList.clear();
                    mAdInfoList.addAll(adData.getAdInfos());
                    // load ad entity.
                    AdData.AdInfo adInfo = findAdData();
                    if (adInfo != null) {
                        // report load success.
                        AdxReportHelper.report(adInfo, adData.getBlockId(), "02");
                        MainThreadScheduler.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mStatus = STATUS_RENDERING;
                                // Before the first success the ad goes into the visible view;
                                // afterwards into the hidden view so the switch animation can
                                // reveal it.
                                if (!isFirstLoadSuccess) {
                                    mCurrentItemView.render(adData, mRenderListener);
                                } else {
                                    mNextItemView.render(adData, mRenderListener);
                                }
                            }
                        });
                    } else {
                        LogUtil.w(TAG, "ValreTix-Adx banner ads config load failed: ad data info is invalided.");
                    }
                } else {
                    LogUtil.w(TAG, "ValreTix-Adx banner ads config load failed: ad data is empty.");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // No retry here; because the status is no longer LOADING, the next fetchAd starts
                // a fresh load.
                mStatus = STATUS_LOAD_FAILURE;
                LogUtil.w(TAG, "ValreTix-Adx banner ads config load failed: code = " + code + ", msg = " + errorMsg);
            }
        };
    }

    /**
     * Builds both item views once; later switches only swap and reset them, never recreate them.
     */
    private void initView(Activity activity) {
        mCurrentItemView = new BannerItemView(activity);
        mNextItemView = new BannerItemView(activity);
        mNextItemView.setVisibility(View.INVISIBLE);
        // The next view is added first so the current view, added later, draws on top of it.
        mOutwardBannerView.addView(mNextItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOutwardBannerView.addView(mCurrentItemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // One click listener serves the container and both items, so a click on either layer acts
        // the same.
        mBannerClickListener = new BannerClickListener();
        mOutwardBannerView.setOnClickListener(mBannerClickListener);
        mCurrentItemView.setOnClickListener(mBannerClickListener);
        mNextItemView.setOnClickListener(mBannerClickListener);

        mBannerCloseListener = new BannerCloseListener();
        mCurrentItemView.setCloseListener(mBannerCloseListener);
        mNextItemView.setCloseListener(mBannerCloseListener);
    }

    /**
     * Reports and opens the ad captured by the last show callback, so a click acts on whichever ad
     * was current when onAdShow last ran.
     */
    private class BannerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // report click target monitor.
            AdxReportHelper.report(mCurrentAdInfo, mBlockId, "06");
            // do real jump action for ads.
            JumpHelper.getInstance().jump(mCurrentActivity, mCurrentAdData, mBlockId, new JumpListener() {
                @Override
                public void onBrowserClose() {
                }
            });
            if (mOutwardAdListener != null) {
                mOutwardAdListener.onAdClicked();
            }
        }
    }

    /**
     * Only forwards onAdClosed; removing or hiding the banner is left to the listener.
     */
    private class BannerCloseListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            if(mOutwardAdListener != null){
                mOutwardAdListener.onAdClosed();
            }
        }
    }

    /**
     * Swaps roles after a switch: the slid-in view becomes current at full scale and opacity, and
     * the old one is hidden and restored so it can take the next render.
     */
    private void resetBannerView() {
        BannerItemView tempView = mCurrentItemView;
        mCurrentItemView = mNextItemView;
        mCurrentItemView.setScaleX(1.0f);
        mCurrentItemView.setScaleY(1.0f);
        mCurrentItemView.setAlpha(1f);
        mCurrentItemView.setVisibility(View.VISIBLE);

        mNextItemView = tempView;
        mNextItemView.setVisibility(View.INVISIBLE);
        mNextItemView.setScaleX(1.0f);
        mNextItemView.setScaleY(1.0f);
        mNextItemView.setAlpha(1f);
    }

    /**
     * Cancels a running switch before starting a new one, so two switches never animate the same
     * views at once.
     */
    private void startPageSwitching() {
        if (mSwitchAnimatorSet != null && mSwitchAnimatorSet.isRunning()) {
            mSwitchAnimatorSet.cancel();
            mSwitchAnimatorSet = null;
        }
        mSwitchAnimatorSet = new AnimatorSet();
        mSwitchAnimatorSet.playTogether(getSlipInAnimator(), getFadeOutAnimator(), getScaleOutAnimator());
        mSwitchAnimatorSet.setInterpolator(new LinearInterpolator());
        mSwitchAnimatorSet.setDuration(DURATION_TIME_ANIMATOR);
        mSwitchAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Posted to the UI thread; bringing the next view to the front makes it slide in
                // above the shrinking current view.
                MainThreadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("动画开始执行...");
                        mNextItemView.bringToFront();
                        mNextItemView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the views, then retries the show callback so the new ad gets its show
                // report and the next load is queued.
                LogUtil.i("动画执行结束...");
                resetBannerView();
                tryCallShowCallback();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mSwitchAnimatorSet.start();
    }

    /**
     * 轮播滑入动画
     *
     * @return objectAnimator
     */
    private ObjectAnimator getSlipInAnimator() {
        if (mSlipInAnimator != null && mSlipInAnimator.isRunning()) {
            mSlipInAnimator.cancel();
            mSlipInAnimator = null;
        }
        // Starts one full width to the right and moves to 0; with a width of 1080 the view travels
        // from 1080 to 0 px.
        mSlipInAnimator = ObjectAnimator.ofFloat(mNextItemView, "translationX", mNextItemView.getWidth(), 0);
        mSlipInAnimator.setInterpolator(new LinearInterpolator());
        mSlipInAnimator.setDuration(DURATION_TIME_ANIMATOR);
        return mSlipInAnimator;
    }

    private ObjectAnimator getFadeOutAnimator() {
        if (mFadeOutAnimator != null && mFadeOutAnimator.isRunning()) {
            mFadeOutAnimator.cancel();
            mFadeOutAnimator = null;
        }
        // The outgoing view fades only to 0.618 opacity, not to fully transparent, while the new
        // one covers it.
        mFadeOutAnimator = ObjectAnimator.ofFloat(mCurrentItemView, "alpha", 1.0f, 0.618f);
        mFadeOutAnimator.setInterpolator(new LinearInterpolator());
        mFadeOutAnimator.setDuration(DURATION_TIME_ANIMATOR);
        return mFadeOutAnimator;
    }

    /**
     * 轮播缩小动画
     *
     * @return animatorSet
     */
    private AnimatorSet getScaleOutAnimator() {
        if (mScaleOutAnimatorSet != null && mScaleOutAnimatorSet.isRunning()) {
            mScaleOutAnimatorSet.cancel();
            mScaleOutAnimatorSet = null;
        }
        // Shrinks the current view to 90% on both axes over the same 800 ms.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mCurrentItemView, "scaleX", 1, 0.9f);
        objectAnimatorX.setInterpolator(new LinearInterpolator());
        objectAnimatorX.setDuration(DURATION_TIME_ANIMATOR);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(mCurrentItemView, "scaleY", 1, 0.9f);
        objectAnimatorY.setInterpolator(new LinearInterpolator());
        objectAnimatorY.setDuration(DURATION_TIME_ANIMATOR);
        mScaleOutAnimatorSet = new AnimatorSet();
        mSwitchAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        mSwitchAnimatorSet.setInterpolator(new LinearInterpolator());
        mSwitchAnimatorSet.setDuration(DURATION_TIME_ANIMATOR);
        return mScaleOutAnimatorSet;
    }

    /**
     * Returns the first entry with basic, extra and tracking info all present; returns null for a
     * null or empty list.
     */
    private AdData.AdInfo findAdData() {
        if (mAdInfoList != null && mAdInfoList.size() > 0) {
            for (AdData.AdInfo adInfo : mAdInfoList) {
                if (adInfo != null && adInfo.getBasicInfo() != null && adInfo.getExtraInfo() != null && adInfo.getEventTraking() != null) {
                    return adInfo;
                }
            }
        }
        return null;
    }

    /**
     * Load banner ad from SDK service.
     */
    private void loadNetworkAd() {
        LogUtil.i("开始请求广告>>>");
        // Marks LOADING before the request so fetchAd calls made meanwhile are merged instead of
        // starting another load.
        mStatus = STATUS_LOADING;
        ADXConfigManager.getInstance().loadAdxConfig(AdData.AD_TYPE_BANNER, mAppKey, mBlockId,
                TIMEOUT_LOAD_CONFIG, mConfigRequestListener);
    }

    @Override
    public void handleMessage(Message msg) {
        // Clears every pending message first, so queued duplicate requests collapse into this
        // single load.
        mAsyncHandler.removeCallbacksAndMessages(null);
        switch (msg.what) {
            case MSG_REQUEST_AD_CONFIG:
                loadNetworkAd();
                break;
            default:
                break;
        }
    }

    @Override
    public void fetchAd() {
        LogUtil.i(TAG, "Start to load ad config: " + mBlockId);
        // Any status other than LOADING starts a new load after 50 ms, unless destroy has run.
        // Resetting isFirstLoadSuccess sends the next render into the current view and makes
        // onAdLoaded fire again.
        if (mStatus != STATUS_LOADING) {
            isFirstLoadSuccess = false;
            if (mAsyncHandler != null) {
                mAsyncHandler.sendEmptyMessageDelayed(MSG_REQUEST_AD_CONFIG, 50);
            }
        } else {
            if (isShowing) {
                LogUtil.d("ADX banner ads are loaded, please add banner view to your page first.");
            } else {
                adLoadCount++;
                LogUtil.d("ADX banner ads are loading, merging duplicate requests. " + adLoadCount);
            }
        }
    }

    @Override
    public void setRefreshInterval(int seconds) {
        // Clamps to at most 120 seconds and maps 0 or negative to 30: 0 gives 30000 ms, 45 gives
        // 45000 ms, 200 gives 120000 ms.
        if (seconds <= 0) {
            seconds = 30;
        } else if (seconds > 120) {
            seconds = 120;
        }
        mRefreshTimeMillisecond = (seconds * 1000L);
    }

    @Override
    public void setShowCloseButton(boolean show) {
        // Applies to both items so the setting survives the view swaps; hiding also detaches the
        // close listener.
        mCurrentItemView.setShowCloseButton(show);
        mNextItemView.setShowCloseButton(show);
        if(show) {
            mCurrentItemView.setCloseListener(mBannerCloseListener);
            mNextItemView.setCloseListener(mBannerCloseListener);
        }else{
            mCurrentItemView.setCloseListener(null);
            mNextItemView.setCloseListener(null);
        }

    }

    @Override
    public void destroy() {
        // Dropping pending messages and the handler stops further loads, and nulling the listener
        // stops both the show callback and onAdLoaded.
        if (mAsyncHandler != null) {
            mAsyncHandler.removeCallbacksAndMessages(null);
            mAsyncHandler = null;
        }
        this.mCurrentActivity = null;
        this.mOutwardBannerView = null;
        this.mOutwardAdListener = null;
    }

    /**
     * Decides after each render whether to announce the first load or to schedule a switch to the
     * freshly rendered hidden view.
     */
    private class CurrentRenderListener implements OnRenderListener {

        @Override
        public void onRenderSuccess() {
            isReadyForShowing = true;
            mStatus = STATUS_RENDER_OK;
            if (!isFirstLoadSuccess) {
                // 渲染成功回调
                isFirstLoadSuccess = true;
                MainThreadScheduler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOutwardAdListener != null) {
                            mOutwardAdListener.onAdLoaded();
                        }
                    }
                });
                tryCallShowCallback();
            } else {
                // Aligns the switch with the refresh interval: with 30000 ms and a previous render
                // 26000 ms ago the delay is 4000 ms; at 31000 ms ago it is 0.
                long switchTime = System.currentTimeMillis() - lastRenderSuccessTime;
                lastRenderSuccessTime = System.currentTimeMillis();

                // 校准广告切换时机
                final long delay = (mRefreshTimeMillisecond <= switchTime) ? 0L : (mRefreshTimeMillisecond - switchTime);
                // The switch animates views, so it is posted to the main looper whatever thread
                // this callback runs on.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPageSwitching();
                    }
                }, delay);
            }
        }

        @Override
        public void onRenderFailed() {
            // Retries through fetchAd, which schedules a new load because the status is no longer
            // LOADING.
            mStatus = STATUS_RENDER_FAILURE;
            // 渲染失败
            LogUtil.w(TAG, "ValreTix-Adx banner ads config load success, ad container render failed.");
            // 尝试重新加载广告
            fetchAd();
        }
    }

    /**
     * 尝试回调广告展示接口
     */
    private void tryCallShowCallback() {
        // 1.检查数据状态是否正常
        // 2.检查接口回调状态是否正常
        if (mStatus == STATUS_RENDER_OK &&
                isAttachedToWindow && isReadyForShowing &&
                mOutwardAdListener != null) {
            // Setting isShowing only changes the message fetchAd logs while a load is running.
            isShowing = true;// 置为true并发送广告显示成功回调
            mCurrentAdData = mCurrentItemView.getAdData();
            mCurrentAdInfo = mCurrentAdData.findAdData();
            // report show target monitor.
            AdxReportHelper.report(mCurrentAdInfo, mBlockId, "05");
            // notify ads listener onAdShow()
            MainThreadScheduler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOutwardAdListener.onAdShow();
                }
            });
            // Request the next ad shortly before the refresh interval elapses
            mAsyncHandler.sendEmptyMessageDelayed(MSG_REQUEST_AD_CONFIG, (mRefreshTimeMillisecond - 5000));
        }
    }

    /**
     * Filled only by tryCallShowCallback and read by the click listener.
     */
    private AdData mCurrentAdData;
    private AdData.AdInfo mCurrentAdInfo;

    @Override
    public void onAttachedToWindow() {
        // An ad that finished rendering before attachment gets its show callback here.
        isAttachedToWindow = true;
        tryCallShowCallback();
    }

    @Override
    public void onFinishTemporaryDetach() {
        // Returning from a temporary detach counts as attached again and retries the pending show
        // callback.
        isAttachedToWindow = true;
        tryCallShowCallback();
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching only clears the flag; a render that completes while detached waits for the
        // next attach to report its show.
        isAttachedToWindow = false;
    }

    @Override
    public void onStartTemporaryDetach() {
        isAttachedToWindow = false;
    }

    /**
     * Window focus has no effect on loading or switching.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

    }
}
