// Stand-in for the Unity player's Java side, used by this project's tests and example. Not Unity.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes the messages the plugin sends to the game's objects: records and prints each one, as
 * "method message".
 */
public class UnityPlayer {
    private static final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(method + " " + message);
        System.out.println("[Unity] " + gameObject + "." + method + " " + message);
    }

    /** The messages so far, oldest first. */
    public static List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }
}
