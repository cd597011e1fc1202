/*
 * Singleton holding the bean and listener for the one native video being shown; it starts
 * AdxVideoNativeActivity for that video and relays playback events back to the listener. showAd
 * stores both before launching the activity, so getNativeCustomBean returns the current bean. Each
 * new showAd replaces the previous listener and bean.
 */
package com.valretix.room.valretix.platform.videonative;

import android.app.Activity;
import android.content.Intent;

import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.listener.VideoEventListener;
import com.valretix.room.valretix.oldadx.AdxVideoNativeActivity;

import java.lang.ref.WeakReference;

/**
 * 视频原生广告管理
 */
public class VideoNativeManager{

    private static final String TAG = "ValretixAds_VideoNativeManager";

    private NativeCustomBean mNativeCustomBean;
    private VideoEventListener mVideoEventListener;
    private static VideoNativeManager sInstance;
    /**
     * Weak reference, so the manager does not keep a closed activity alive; set through
     * setActivity.
     */
    private WeakReference<Activity> cache;

    private VideoNativeManager() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VideoNativeManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoNativeManager();
        }
        return sInstance;
    }

    /**
     * The activity is started with an empty intent; the ad data travels through the stored fields
     * instead.
     */
    public void showAd(Activity activity, NativeCustomBean nativeCustomBean, VideoEventListener videoEventListener) {
        mVideoEventListener = videoEventListener;
        mNativeCustomBean = nativeCustomBean;
        Intent intent = new Intent(activity, AdxVideoNativeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Each relay method drops the event when no showAd has set a listener yet.
     */
    public void onVideoStarted(String ourBlockId, String platformName) {
        if (mVideoEventListener != null) {
            mVideoEventListener.onVideoStarted(ourBlockId, platformName);
        }
    }

    public void onVideoFinished(String ourBlockId) {
        if (mVideoEventListener != null) {
            mVideoEventListener.onVideoFinished(ourBlockId);
        }
    }

    public void onVideoReward(String ourBlockId, boolean isReward) {
        if (mVideoEventListener != null) {
            mVideoEventListener.onReward(ourBlockId, isReward);
        }
    }

    public void onVideoClick(String ourBlockId) {
        if (mVideoEventListener != null) {
            mVideoEventListener.onVideoClicked(ourBlockId);
        }
    }

    public void onPlayFailed(String ourBlockId) {
        if (mVideoEventListener != null) {
            mVideoEventListener.onPlayFailed(ourBlockId);
        }
    }

    public NativeCustomBean getNativeCustomBean() {
        return mNativeCustomBean;
    }

    public void setActivity(Activity activity) {
        cache = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return cache.get();
    }
}
