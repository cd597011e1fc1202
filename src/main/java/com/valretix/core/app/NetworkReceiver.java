/*
 * Passes each received broadcast's action to every module registered in
 * ClientProperties.sActionReceiver; it does no filtering, so each module checks the action itself.
 */
package com.valretix.core.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valretix.core.ClientProperties;

/**
 * 网络变化广播：转给 ClientProperties.sActionReceiver 中登记的各模块
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Iterating ConcurrentHashMap values lets modules register or leave during delivery
        // without a ConcurrentModificationException.
        for (ActionReceiver receiver : ClientProperties.sActionReceiver.values()) {
            receiver.onMessageReceived(intent.getAction());
        }
    }

    /**
     * 接收广播 action 的模块
     */
    public interface ActionReceiver {
        void onMessageReceived(String action);
    }
}
