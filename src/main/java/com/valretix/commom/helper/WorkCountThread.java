/*
 * Runs every countdown on one lazily created background HandlerThread. sendMessage stores one
 * CountDownData per callback in callbackMaps and posts its runnable with the interval as the
 * delay. Each run adds one interval to the consumed time and reports the remaining time. It then
 * either reposts itself, or removes its map entry and reports finish. cancel removes the entry and
 * sets a flag that the next run sees, which ends the chain without onFinish.
 */
package com.valretix.commom.helper;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 支持倒计时任务的后台线程
 */
public class WorkCountThread extends HandlerThread {
    private static volatile WorkCountThread self;
    private Handler mHandler;
    private static final String THREAD_NAME = "T-CountDownTimer";

    /**
     * Keyed by the callback object. cancel() removes an entry, and a countdown that finishes on its
     * own removes its own.
     */
    Map<CountDownCallback, CountDownData> callbackMaps = new HashMap<>();

    public interface CountDownCallback {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    private static class CountDownData {
        public long millisInFuture;
        public long millisInterval;

        public long consumeTime;
        public CountDownCallback callback;

        public Handler mHandler;
        public Runnable mRunnable;

        private boolean isCancel = false;

        public CountDownData(Handler handler) {
            this.mHandler = handler;

            // Example with a 3000 ms total and a 1000 ms interval: runs at 1000, 2000 and 3000 ms
            // report 2000, 1000 and 0, and the third run then reports finish. If the interval does
            // not divide the total, as with 2500 and 1000, the last tick reports -500 before
            // finishing.
            this.mRunnable = new Runnable() {

                @Override
                public void run() {
                    tick();
                    if (callback != null) {
                        callback.onTick(restTime());
                    }
                    if (isFinish()) {
                        // The two-argument remove only drops the entry while it still maps to this
                        // data object.
                        self.callbackMaps.remove(callback, CountDownData.this);
                        if (callback != null) {
                            // This check takes the same lock as cancel(), so a cancel from another
                            // thread that lands before this point suppresses onFinish.
                            synchronized (CountDownData.this) {
                                if (isCancel) {
                                    return;
                                }
                            }
                            callback.onFinish();
                        }

                    } else {
                        keepRun();
                    }
                }

            };
        }


        public void tick() {
            consumeTime += millisInterval;
        }

        public boolean isFinish() {
            return isCancel || consumeTime >= millisInFuture;
        }

        public long restTime() {
            return millisInFuture - consumeTime;
        }

        public void keepRun() {
            mHandler.postDelayed(mRunnable, millisInterval);
        }

        public void cancel() {
            synchronized (this) {
                isCancel = true;
            }
        }
    }


    private WorkCountThread(String name) {
        super(name);
        // The thread must be started before getLooper(), which waits until the looper is prepared.
        // Every post through mHandler therefore runs on this thread.
        start();
        mHandler = new Handler(this.getLooper());
    }

    public static WorkCountThread getInstance() {
        // Double-checked locking on the volatile field creates a single instance.
        if (self == null) {
            synchronized (WorkCountThread.class) {
                if (self == null) {
                    self = new WorkCountThread(THREAD_NAME);
                }
            }
        }
        return self;
    }

    public void sendMessage(CountDownCallback callback, long intervalTime, long totalTime) {
        CountDownData data = new CountDownData(mHandler);
        data.callback = callback;
        data.millisInterval = intervalTime;
        data.millisInFuture = totalTime;

        callbackMaps.put(callback, data);

        data.keepRun();
    }

    public void cancel(CountDownCallback callback) {
        CountDownData data = callbackMaps.get(callback);
        callbackMaps.remove(callback);
        if (data != null) {
            data.cancel();
        }
    }
}
