/*
 * Shows a full-screen splash ad from an image already on disk inside a given container, and runs
 * its countdown on the main thread. The constructor builds and attaches the views, reports ready
 * and present, and starts mTickTask, which ticks once a second until the time runs out. The end
 * comes through finish at most once, guarded by isFinished. Time running out or a tap on the image
 * removes the view and reports onAdsDismissed, while Skip removes it and reports onAdSkip instead.
 * onPause and onResume stop and restart the ticking.
 */
package com.valretix.adx;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valretix.adx.utils.JumpHelper;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.DensityUtil;
import com.valretix.commom.utils.LogUtil;
import com.valretix.listener.SplashAdListener;

/**
 * 旧版 ADX 开屏：把广告图画进容器，按 showTime 倒计时，可跳过、可点击。
 * 点击按广告的跳转类型跳转（JumpHelper）。倒计时结束或点击后关闭（onAdsDismissed），跳过只回调 onAdSkip
 */
public class SplashAdView {
    private static final String TAG = "ValretixAds_SplashAdView";

    private final Activity mActivity;
    private final AdData mAdData;
    private final AdData.AdInfo mAdInfo;
    private final SplashAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout mRootView;
    private final TextView mSkipView;

    private long mRemainMillis;
    private long mStartTime;
    private boolean isPaused;
    private boolean isFinished;

    /**
     * Counts by runs, not by clock: each run reports the remaining time, subtracts 1000 and
     * schedules the next run a second later. Example: showTime 3 gives ticks at 3000, 2000 and
     * 1000 (labels Skip 3, 2, 1). The fourth run, about three seconds in, finishes with
     * onAdsDismissed.
     */
    private final Runnable mTickTask = new Runnable() {
        @Override
        public void run() {
            if (mRemainMillis <= 0) {
                finish(true);
                return;
            }
            mListener.onTick(mRemainMillis);
            if (mAdInfo.getExtraInfo().iShowCountdown()) {
                mSkipView.setText("Skip " + (mRemainMillis / 1000));
            }
            mRemainMillis -= 1000;
            mHandler.postDelayed(this, 1000);
        }
    };

    public SplashAdView(Activity activity, ViewGroup container, AdData adData, String coreImageLocalPath,
                        SplashAdListener listener) {
        mActivity = activity;
        mAdData = adData;
        // Only the first ad of the data is shown, so adData must hold at least one AdInfo.
        mAdInfo = adData.getAdInfos().get(0);
        mListener = listener;
        mRemainMillis = mAdInfo.getExtraInfo().getShowTime() * 1000;

        mRootView = new FrameLayout(activity);
        mRootView.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(BitmapFactory.decodeFile(coreImageLocalPath));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "onClick " + mAdInfo.getBasicInfo().getTargetUrl());
                mListener.onAdsClick(mAdData.getBlockId());
                JumpHelper.getInstance().jump(mActivity, mAdData, mAdData.getBlockId(), null);
                // Finishing after the jump removes the splash and reports onAdsDismissed in
                // addition to onAdsClick.
                finish(true);
            }
        });
        mRootView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mSkipView = new TextView(activity);
        mSkipView.setText("Skip");
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        int padding = DensityUtil.dip2px(activity, 8);
        mSkipView.setPadding(padding, padding / 2, padding, padding / 2);
        mSkipView.setVisibility(mAdInfo.getExtraInfo().isShowSkipButton() ? View.VISIBLE : View.GONE);
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Milliseconds since the ad was attached. Skipping reports onAdSkip with this
                // value and never onAdsDismissed.
                long userTime = SystemClock.elapsedRealtime() - mStartTime;
                finish(false);
                mListener.onAdSkip(userTime);
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
        mRootView.addView(mSkipView, skipParams);

        container.addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Taken after the view is attached; both the skip time and the dismiss duration are
        // measured from here.
        mStartTime = SystemClock.elapsedRealtime();
        mListener.onAdsReady(mAdData.getBlockId());
        mListener.onAdsPresent(mAdData.getBlockId());
        // Posted rather than run, so the first tick comes on a later pass of the main loop, after
        // the constructor has returned.
        mHandler.post(mTickTask);
    }

    public void onResume() {
        // Only acts after a pause. Posting again runs a tick at once from the remaining time kept
        // when paused.
        if (isPaused && !isFinished) {
            isPaused = false;
            mHandler.post(mTickTask);
        }
    }

    public void onPause() {
        if (!isFinished) {
            isPaused = true;
            mHandler.removeCallbacks(mTickTask);
        }
    }

    /**
     * Stops ticking and marks the ad finished without removing the view or calling the listener,
     * so any later finish does nothing.
     */
    public void onDestroy() {
        mHandler.removeCallbacks(mTickTask);
        isFinished = true;
    }

    /**
     * @param dismiss 是否回调 onAdsDismissed（跳过时不回调）
     */
    private void finish(boolean dismiss) {
        if (isFinished) {
            return;
        }
        isFinished = true;
        mHandler.removeCallbacks(mTickTask);
        // Detaches the root from whatever parent currently holds it; without a parent nothing is
        // removed.
        if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (dismiss) {
            mListener.onAdsDismissed(mAdData.getBlockId(), (int) (SystemClock.elapsedRealtime() - mStartTime));
        }
    }
}
