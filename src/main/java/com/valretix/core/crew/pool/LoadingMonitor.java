/*
 * Runs two self-repeating checks on a PlatformPool from one background HandlerThread that all
 * monitors share. The constructor runs each check once on the caller's thread. Each check does its
 * pool work and then posts a delayed message carrying this monitor, and the handler calls the same
 * check again when that message arrives, so both loops keep going for the monitor's lifetime. The
 * timeout check runs every 10 s while the pool reports busy, calling dealWithTimeOut(70000) each
 * time, and every 35 s otherwise. The blocking check calls dealWithBlocking every 10 s.
 */
package com.valretix.core.crew.pool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

/**
 * @Description:   平台loading超时管理器
 */
public class LoadingMonitor {
    
    /**
     * The what codes tell the shared handler which of the two checks to run again for the monitor
     * in msg.obj.
     */
    private static final int CHECK_TIME_OUT = 0x00000001;
    private static final int CHECK_BLOCKING = 0x00000002;
    
    /** 空闲时间 35 秒*/
    private static final int LEISURE_TIME = 35000;
    /** 超时时间 70 秒*/
    private static final int TIME_OUT = 70000;
    /** 繁忙时间*/
    private static final int BUSY_TIME = 10000;
    
    private static final String TAG = "ValretixAds_LoadingMonitor";
    
    /**
     * A single thread for every monitor; it is started lazily by getHandle, not here.
     */
    private static final HandlerThread handlerThread = new HandlerThread("LoadingMonitor");
    
    PlatformPool mPool;


    public LoadingMonitor(PlatformPool pool) {
        mPool = pool;
        checkTimeOut();
        checkRetry();
    }

    public void checkRetry() {
        // The message carries this monitor as obj, so one handler can serve many monitors.
        Message msg = Inner.getHandle().obtainMessage(CHECK_BLOCKING, this);
        mPool.dealWithBlocking();
        Inner.getHandle().sendMessageDelayed(msg, BUSY_TIME);
    }

    public void checkTimeOut() {
        Message msg = Inner.getHandle().obtainMessage(CHECK_TIME_OUT, this);
        // Busy means the next check comes after 10 s instead of 35 s.
        boolean isBusy = mPool.checkLoadingTimeOut();
        if (isBusy) {
            mPool.dealWithTimeOut(TIME_OUT);
            Inner.getHandle().sendMessageDelayed(msg, BUSY_TIME);
        } else {
            Inner.getHandle().sendMessageDelayed(msg, LEISURE_TIME);
        }
    }

    /**
     * @Description:    特殊Handle处理类, 在共享的后台线程上分发检查消息
     */
    private static class Inner {
    
        /**
         * Built once with double-checked locking on Inner.class, on the shared thread's looper.
         */
        private static Handler mHandler;
    
    
        public static Handler getHandle() {
            if (mHandler == null) {
                synchronized (Inner.class) {
                    if (mHandler == null) {
                        // Checked so that start() is called on the thread only the first time.
                        if (!handlerThread.isAlive()) {
                            handlerThread.start();
                        }
                        mHandler = new Handler(handlerThread.getLooper()) {
                    
                            @Override
                            public void handleMessage(Message msg) {
                                // An exception is logged and swallowed; if it is thrown before a
                                // check reposts its message, that check's loop stops.
                                try {
                                    LoadingMonitor monitor = (LoadingMonitor) msg.obj;
                                    if (msg.what == CHECK_TIME_OUT) {
                                        monitor.checkTimeOut();
                                    } else if (msg.what == CHECK_BLOCKING) {
                                        monitor.checkRetry();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d(TAG, "unknown error " + e.getMessage());
                                }
                            }
                        };
                    }
                }
            }
            return mHandler;
        }
    
    }
}
