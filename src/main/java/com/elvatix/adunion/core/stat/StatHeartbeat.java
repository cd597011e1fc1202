/*
 * Sends a statistics heartbeat after each 15 minutes of foreground time. A one-second Runnable on
 * a Handler counts ticks and calls AdStatistics.heartbeat when the count reaches maxSeconds.
 * Activity lifecycle callbacks registered by init pause the chain when a root activity stops,
 * resume it on the next start, and stop everything when a root activity is destroyed. init
 * registers the callbacks and start begins ticking; stop unregisters them, so after stop the
 * lifecycle pausing only comes back with another init.
 */
package com.elvatix.adunion.core.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.elvatix.library.util.ActivityUtils;
import com.elvatix.library.util.LogUtils;

/**
 * if a <code>android.app.Activity</code> open, run the task;<br/>
 * if a <code>android.app.Activity</code> close, pause the task;<br/>
 */
public final class StatHeartbeat {
    private static final String TAG = StatHeartbeat.class.getSimpleName();
    private Application application;
    private boolean inBackground;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have a Looper, and every tick runs on it.
     */
    private Handler handler = new Handler();
    private boolean paused = false;
    /**
     * Kept across pause and resume, so background time is skipped rather than restarting the
     * count; only stop and a completed cycle reset it.
     */
    private int elapsedSeconds = 0;
    private int maxSeconds = 15 * 60; //15 minutes (15 * 60) seconds.
    private boolean running = false;

    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            if (maxSeconds <= 0) { //Do nothing, exit the task loop.
                handler.removeCallbacks(heartbeatTask);
                paused = true;
                return;
            }
            elapsedSeconds++;
            // With maxSeconds at 900, the 900th tick fires the heartbeat and resets the count to
            // 0, giving one heartbeat per 900 counted ticks.
            if (elapsedSeconds >= maxSeconds) {
                elapsedSeconds = 0;
                LogUtils.d(TAG, "do stat heart");
                AdStatistics.heartbeat();
            }
            // setPaused(true) removes nothing, so a tick already pending still runs once, counting
            // one more second, and then ends the chain by not reposting.
            if (!paused) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // inBackground is set only when a root activity stops, so starts while moving between
            // ordinary activities do not repost the task.
            if (inBackground) {
                StatHeartbeat.getInstance().setPaused(false);
                inBackground = false;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (ActivityUtils.isRootActivity(activity)) {
                inBackground = true;
                StatHeartbeat.getInstance().setPaused(true);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (ActivityUtils.isRootActivity(activity)) {
                LogUtils.d(TAG, "exit app");
                StatHeartbeat.getInstance().stop();
            }
        }
    };


    private StatHeartbeat() {
    }

    public static StatHeartbeat getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final StatHeartbeat INSTANCE = new StatHeartbeat();
    }


    public void init(Application application) {
        this.application = application;
        registerCallbacks();
    }


    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // A tick still pending from before the pause would run a second chain beside this one.
            handler.removeCallbacks(heartbeatTask);
            handler.post(heartbeatTask);
        }
    }

    public void start() {
        if (running) {
            return;
        }
        handler.post(heartbeatTask);
        running = true;
        paused = false;
    }

    public void stop() {
        elapsedSeconds = 0;
        handler.removeCallbacks(heartbeatTask);
        running = false;
        unregisterCallbacks();
    }


    private void registerCallbacks() {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }


    private void unregisterCallbacks() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
