/*
 * Forwards a message to a method on a Unity GameObject, logging the method and the message first.
 */
package com.games.gp.sdks;

import com.unity3d.player.UnityPlayer;

/**
 * 回调 Unity：消息交给 Unity 播放器，由它转到游戏对象的方法
 */
public class UnityHelper {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Logger.i("UnitySendMessage " + method + " " + message);
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }
}
