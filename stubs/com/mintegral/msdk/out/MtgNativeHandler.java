/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads native ads for a unit and tracks the views the app draws them in. A non-empty unit id fills
 * "ad_num" campaigns; an empty one gets onAdLoadError. A registered view that reaches the screen
 * logs an impression (once), and a tap on it or on one of its clickable views is onAdClick.
 * Callbacks are posted to the main looper.
 */
public class MtgNativeHandler {
    private static final String KEY_PLACEMENT_ID = "placement_id";
    private static final String KEY_UNIT_ID = "unit_id";
    private static final String KEY_AD_NUM = "ad_num";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private NativeListener.NativeTrackingListener trackingListener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(KEY_PLACEMENT_ID, placementId);
        properties.put(KEY_UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in opens no page and downloads nothing, so the listener is only kept. */
    public void setTrackingListener(NativeListener.NativeTrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

    public void load() {
        final String unitId = (String) properties.get(KEY_UNIT_ID);
        Object adNum = properties.get(KEY_AD_NUM);
        final int count = adNum instanceof Integer ? (Integer) adNum : 1;
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdLoadError("no ad for an empty unit id");
                return;
            }
            List<Campaign> campaigns = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                campaigns.add(new Campaign(unitId + "-" + i, 1, "Mintegral ad " + i,
                        "A Mintegral ad of unit " + unitId, resource("icon.png"), resource("image.png")));
            }
            listener.onAdLoaded(campaigns, 0);
        });
    }

    public void registerView(final View view, List<View> clickableViews, final Campaign campaign) {
        View.OnClickListener click = v -> handler.post(() -> listener.onAdClick(campaign));
        view.setOnClickListener(click);
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                clickable.setOnClickListener(click);
            }
        }
        final Runnable impression = () -> listener.onLoggingImpression(campaign.getType());
        if (view.isAttachedToWindow()) {
            handler.post(impression);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    handler.post(impression);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void unregisterView(View view, Campaign campaign) {
        view.setOnClickListener(null);
    }

    private static String resource(String name) {
        return MtgNativeHandler.class.getResource(name).toString();
    }
}
