/*
 * Base for splash channels. It holds the host's container and optional skip view, and fixes the ad
 * type. It routes the status query through the per-block overload with the media block id, and
 * forwards Activity resume, pause and destroy to the abstract onResume, onPause and onDestroy.
 */
package com.valretix.platform.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valretix.commom.parse.AdData;
import com.valretix.platform.base.BasicPlatform;

/**
 * 开屏渠道的基类：广告画进媒体给的容器
 */
public abstract class BaseSplashPlatform extends BasicPlatform<Activity> {

    /**
     * 媒体给的开屏容器
     */
    protected ViewGroup mAdContainer;

    /**
     * 媒体自己的跳过按钮，没有时为 null
     */
    protected View mSkipView;

    public abstract void preload();

    public abstract void show();

    public abstract int getStatusCode(String ourBlockId);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public void setAdContainer(ViewGroup container) {
        mAdContainer = container;
    }

    public void setSkipView(View skipView) {
        mSkipView = skipView;
    }

    /**
     * 关闭开屏的上报，需要的渠道重写
     */
    public void reportCloseSplashAd() {
    }

    @Override
    public int getPlatformType() {
        return AdData.AD_TYPE_SPLASH;
    }

    @Override
    public int getStatusCode() {
        return getStatusCode(mMediaBlockId);
    }

    @Override
    public String[] requiredPermission() {
        return new String[0];
    }

    /**
     * 回调倒计时，剩余毫秒
     */
    protected void callTick(long millisUntilFinished) {
        // The remaining time travels boxed as a Long in event 4102.
        callAdEvent(4102, Long.valueOf(millisUntilFinished));
    }

    /**
     * 渠道用 watchActivity 注册后，Activity 的生命周期转给 onPause/onResume/onDestroy
     */
    @Override
    public void afterActivityResumed(Activity activity) {
        onResume();
    }

    @Override
    public void afterActivityPaused(Activity activity) {
        onPause();
    }

    @Override
    public void afterActivityDestroyed(Activity activity) {
        onDestroy();
    }
}
