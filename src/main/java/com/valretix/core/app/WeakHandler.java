/*
 * Holds its callback only weakly, so pending messages don't keep it alive; once collected,
 * messages are dropped.
 */
package com.valretix.core.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用回调的 Handler：回调对象被回收后消息不再处理
 */
public class WeakHandler extends Handler {

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<HandlerCallback> mCallback;

    public WeakHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so the referent can't be cleared between the check and the call.
        HandlerCallback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
