/*
 * Keeps the state of one pending interstitial in a lazily created singleton: the ad data, the
 * caller's listener and an optional fragment. Each show method stores that state first and then
 * starts AdxInterstitialNativeActivity, because the activity reads it back from here in initData.
 * The activity's events come back through the onAd* methods and are forwarded to the stored
 * listener. Each show call overwrites the previous state, so only the most recent request's data
 * and listener are used.
 */
package com.valretix.room.valretix.oldadx;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.valretix.ValretixAdsError;
import com.valretix.adutil.parser.NativeCustomBean;
import com.valretix.listener.InterstitialAdEventListener;
import com.valretix.platform.interstitial.TemplateFragment;

import java.lang.ref.WeakReference;

public class AdxInterstitialNativeManager {

    private static final String TAG = "ValretixAds_" + AdxInterstitialNativeManager.class.getSimpleName();
    private static AdxInterstitialNativeManager sInstance;

    private InterstitialAdEventListener mInterstitialAdEventListener;
    private NativeCustomBean mNativeCustomBean;
    /**
     * Set only by the deprecated showAd overload and returned by getTTNativeAd.
     */
    private Object mUpcomingTTNativeAd;
    /**
     * Weak reference to the activity that registered itself in initData, so the singleton does not
     * keep it alive after it finishes.
     */
    private WeakReference<Activity> cachedYSInsertActivity;
    private Fragment mShowingFragment;

    private AdxInterstitialNativeManager() {

    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists yet, and the
     * inner check stops two threads from both creating one.
     */
    public static AdxInterstitialNativeManager getInstance() {
        if (null == sInstance) {
            synchronized (AdxInterstitialNativeManager.class) {
                if (null == sInstance) {
                    sInstance = new AdxInterstitialNativeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Turns any failure to start the activity into onAdFailed with SHOW_ERROR for the stored block
     * id, so the caller is not left waiting. mNativeCustomBean must be set before this is called.
     */
    private void tryStartActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Throwable e) {
            if (mInterstitialAdEventListener != null) {
                mInterstitialAdEventListener.onAdFailed(
                        mNativeCustomBean.ourBlockId,
                        ValretixAdsError.SHOW_ERROR,
                        "Start AdxInterstitialNativeActivity Error!"
                );
            }
        }
    }

    /**
     * Same flow as showFragment, with a TemplateFragment as the fragment.
     */
    public void showToutiao(Activity activity,
                            NativeCustomBean nativeCustomBean,
                            TemplateFragment toutiaoFragment,
                            InterstitialAdEventListener eventListener) {
        this.mNativeCustomBean = nativeCustomBean;
        this.mShowingFragment = toutiaoFragment;
        this.mInterstitialAdEventListener = eventListener;
        Intent intent = new Intent(activity, AdxInterstitialNativeActivity.class);
        intent.putExtra(AdxInterstitialNativeActivity.KEY_IS_USE_FRAGMENT, true);
        tryStartActivity(activity, intent);
    }

    /**
     * The extra is set to true, but the activity still falls back to its WebView template if the
     * fragment is null.
     */
    public void showFragment(Activity activity,
                             NativeCustomBean nativeCustomBean,
                             Fragment showFragment,
                             InterstitialAdEventListener eventListener) {
        this.mNativeCustomBean = nativeCustomBean;
        this.mShowingFragment = showFragment;
        this.mInterstitialAdEventListener = eventListener;
        Intent intent = new Intent(activity, AdxInterstitialNativeActivity.class);
        intent.putExtra(AdxInterstitialNativeActivity.KEY_IS_USE_FRAGMENT, true);
        tryStartActivity(activity, intent);
    }

    /**
     * Leaves any earlier mShowingFragment in place; the false extra makes the activity ignore it
     * and load the HTML template.
     */
    public void showAd(Activity activity,
                       NativeCustomBean nativeCustomBean,
                       InterstitialAdEventListener eventListener) {
        this.mNativeCustomBean = nativeCustomBean;
        this.mInterstitialAdEventListener = eventListener;
        Intent intent = new Intent(activity, AdxInterstitialNativeActivity.class);
        intent.putExtra(AdxInterstitialNativeActivity.KEY_IS_USE_FRAGMENT, false);
        tryStartActivity(activity, intent);
    }

    @Deprecated
    public void showAd(Activity activity,
                       NativeCustomBean nativeCustomBean,
                       Object ttNativeAd,
                       InterstitialAdEventListener eventListener) {
        // A null ttNativeAd fails at once without storing anything. Otherwise the activity starts
        // without KEY_IS_USE_FRAGMENT, so it reads false and uses the WebView template.
        if (ttNativeAd == null) {
            if (eventListener != null) {
                eventListener.onAdFailed(nativeCustomBean.ourBlockId, ValretixAdsError.SHOW_ERROR, "Start YS_Activity Error!");
            }
            return;
        }
        this.mNativeCustomBean = nativeCustomBean;
        this.mUpcomingTTNativeAd = ttNativeAd;
        this.mInterstitialAdEventListener = eventListener;
        try {
            Intent intent = new Intent(activity, AdxInterstitialNativeActivity.class);
            // 如果是头条的原生广告则传true
            intent.putExtra(AdxInterstitialNativeActivity.KEY_FROM_TT, mUpcomingTTNativeAd != null);
            activity.startActivity(intent);
        } catch (Throwable exp) {
            if (eventListener != null) {
                eventListener.onAdFailed(mNativeCustomBean.ourBlockId, ValretixAdsError.SHOW_ERROR, "Start YS_Activity Error!");
            }
        }
    }

    /**
     * Called from the activity's InterstitialListener; each of these forwards to whichever
     * listener the latest show call stored, and does nothing when it is null.
     */
    public void onAdShow(String ourBlockId, String platform) {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdShow(ourBlockId, platform);
        }
    }

    public void onAdFailed(String ourBlockId, ValretixAdsError error, String msg) {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdFailed(ourBlockId, error, msg);
        }
    }

    public void onAdClick(String ourBlockId) {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClick(ourBlockId);
        }
    }

    public void onAdClose(String ourBlockId) {
        if (mInterstitialAdEventListener != null) {
            mInterstitialAdEventListener.onAdClose(ourBlockId);
        }
    }

    public NativeCustomBean getNativeCustomBean() {
        return mNativeCustomBean;
    }

    public Object getTTNativeAd() {
        return mUpcomingTTNativeAd;
    }

    public InterstitialAdEventListener getInterstitialAdEventListener() {
        return mInterstitialAdEventListener;
    }

    public Fragment getShowingFragment() {
        return mShowingFragment;
    }

    /**
     * Replaces any earlier reference each time an activity runs initData.
     */
    public void setActivity(Activity activity) {
        cachedYSInsertActivity = new WeakReference<>(activity);
    }

    /**
     * Returns null both before any activity has registered and after the registered one has been
     * collected.
     */
    public Activity getActivity() {
        if (cachedYSInsertActivity == null) {
            return null;
        } else {
            return cachedYSInsertActivity.get();
        }
    }

}
