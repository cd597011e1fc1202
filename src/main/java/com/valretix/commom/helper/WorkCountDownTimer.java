/*
 * Wraps the shared background countdown thread in a simple timer API. start() registers a new
 * callback that forwards ticks and the finish event to the listener, quit() cancels that
 * registration, and destroy() detaches the listener before cancelling. Listener methods run on the
 * background thread, not on the main thread.
 */
package com.valretix.commom.helper;

import android.os.Handler;

/**
 * @Description 向后台线程发送消息的CountDownTimer
 */
public class WorkCountDownTimer {
    private static final String THREAD_NAME = "T-CountDownTimer";

    private static Handler mUIHandler;

    private long millisInFuture;
    private long countDownInterval;
    private CountDownListener countDownListener;
    private WorkCountThread.CountDownCallback wtCallback;

    private volatile boolean taskFinished = false;

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public WorkCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener countDownListener) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.countDownListener = countDownListener;
    }

    public WorkCountDownTimer(long millisInFuture, CountDownListener countDownListener) {
        // Defaults to a tick every 1000 ms.
        this(millisInFuture, 1000, countDownListener);
    }

    public void start() {
        // Each start makes a new callback, which becomes a new key in the thread's map. After a
        // second start, quit only cancels the latest countdown.
        wtCallback = new WorkCountThread.CountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownListener != null) {
                    countDownListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            }
        };
        WorkCountThread.getInstance().sendMessage(wtCallback, countDownInterval, millisInFuture);
    }

    public void quit() {
        WorkCountThread.getInstance().cancel(wtCallback);
    }

    public void destroy() {
        // The listener is cleared first because a cancelled countdown still runs its
        // already-posted step once. That last onTick then finds no listener.
        countDownListener = null;
        quit();
    }

    /**
     * Base class for callers that only need onFinish; ticks are ignored.
     */
    public static abstract class OnFinishListener implements CountDownListener {

        @Override
        public void onTick(long millisUntilFinished) {
            //do noThing
        }

    }


}
