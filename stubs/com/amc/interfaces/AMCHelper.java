// Stand-in for the ad click plugin, used by this project's tests and example. Not the real plugin.
package com.amc.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click plugin: initialize takes its config (a JSON object) and answers "1", or "0" for a config
 * that isn't one, on the main looper; onUserClick notes the ad a user clicked and onClickResult
 * reports it once.
 */
public class AMCHelper {
    private static String pendingClick;

    public static void initialize(String json, final AMCCallback callback) {
        String result;
        try {
            new JSONObject(json);
            result = "1";
        } catch (JSONException | NullPointerException e) {
            result = "0";
        }
        final String answer = result;
        new Handler(Looper.getMainLooper()).post(() -> callback.initOperator(answer));
    }

    public static void onUserClick(Activity activity, String channelType, String adType) {
        pendingClick = channelType + "_" + adType;
    }

    public static void onClickResult() {
        if (pendingClick != null) {
            System.out.println("[AMC] click " + pendingClick);
            pendingClick = null;
        }
    }
}
