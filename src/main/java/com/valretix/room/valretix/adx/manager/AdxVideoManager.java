/*
 * Loads video ads for many media block ids through one shared media object, and launches
 * AdxVideoActivity to play a cached plan. The first id passed to load becomes stubId, and every
 * later load and every show uses stubId's media. Each caller's id is kept in requestId, so onLoad
 * or onLoadFailed can notify all waiting listeners at once. show records the caller's id in
 * curUsingBlockId before starting the activity. The parcelable AdxEventListenerProxy sent with the
 * activity looks the manager up again by app key and relays playback events to that id's listener.
 */
package com.valretix.room.valretix.adx.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretix.commom.utils.LogUtil;
import com.valretix.room.valretix.adx.base.AdxEventListener;
import com.valretix.room.valretix.adx.base.AdxManager;
import com.valretix.room.valretix.adx.media.AdxVideoMedia;
import com.valretix.room.valretix.adx.plan.AdxVideoPlan;
import com.valretix.room.valretix.platform.video.AdxVideoActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdxVideoManager extends AdxManager<AdxVideoMedia, Activity, Object> {

    /**
     * Holds the ids waiting for the current load result. It is a set, so an id requested several
     * times before the result arrives is notified once. It is guarded by its own lock, separate
     * from the manager lock used for stubId.
     */
    private Set<String> requestId = new HashSet<>(); //在不断地请求广告的过程中, 可能会重复加入相同的id
    /**
     * Block id of the single media object that serves every id; the first load sets it and nothing
     * here reassigns it.
     */
    private String stubId;
    /**
     * One proxy per manager, passed to every launched activity through the Intent.
     */
    private AdxEventListenerProxy mListenerProxy;
    /**
     * Id whose listener receives the activity's events; each successful show overwrites it, so
     * only the latest shown id is reached.
     */
    private String curUsingBlockId;

    public AdxVideoManager(String appKey) {
        super(appKey);
        mListenerProxy = new AdxEventListenerProxy(appKey);
    }

    @Override
    protected AdxVideoMedia newMedia(String mediaBlockId) {
        return new AdxVideoMedia(mediaBlockId, mAppKey);
    }

    @Override
    public void load(String mediaBlockId) {
        // Double-checked so concurrent first loads agree on one stubId. Example: load("A") then
        // load("B") leaves stubId "A", adds both ids, and loads "A" twice.
        if (TextUtils.isEmpty(stubId)) {
            synchronized (this) {
                if (TextUtils.isEmpty(stubId)) {
                    stubId = mediaBlockId;
                }
            }
        }
        synchronized (requestId) {
            requestId.add(mediaBlockId);
        }
        // Always loads the stub media, never mediaBlockId itself; the caller learns the result
        // through requestId.
        super.load(stubId);
    }

    @Override
    protected void onLoad(String mediaBlockId) {
        // 通知所有等待中的请求id
        LogUtil.d(TAG, "onLoad: ");
        // Copy then clear under the lock, and call listeners after releasing it; a load made from
        // inside a listener lands in the cleared set and waits for the next result.
        List<String> ids = new ArrayList<>();
        synchronized (requestId) {
            ids.addAll(requestId);
            requestId.clear();
        }
        for (String id : ids) {
            // Ids with no registered listener are dropped silently.
            AdxEventListener listener = mEventListeners.get(id);
            if (listener != null) {
                listener.onEvent(1, null);
            }
        }
    }

    @Override
    protected void onLoadFailed(String mediaBlockId, int errCode, String msg) {
        LogUtil.d(TAG, "onLoadFailed: " + errCode + "  " + msg);
        // Same snapshot as onLoad. Every waiting id gets event 2 with the text "errCode msg", e.g.
        // code 3 and "timeout" gives "3 timeout".
        List<String> ids = new ArrayList<>();
        synchronized (requestId) {
            ids.addAll(requestId);
            requestId.clear();
        }
        for (String id : ids) {
            AdxEventListener listener = mEventListeners.get(id);
            if (listener != null) {
                listener.onEvent(2, errCode + " " + msg);
            }
        }
    }

    @Override
    public void show(String mediaBlockId, Activity context, Object data) {
        // The media is always looked up by stubId, while the listener comes from the caller's id,
        // so any id can show the ad another id loaded.
        AdxVideoMedia videoMedia = mMedias.get(stubId);
        AdxEventListener listener = mEventListeners.get(mediaBlockId);
        if (videoMedia == null) {
            LogUtil.d(TAG, "didn't has media for " + mediaBlockId + " but call show.");
            if (listener != null) {
                listener.onEvent(5,
                        "didn't has media for " + mediaBlockId + " but call show.");
            }
            return;
        }
        // Without a cached plan the activity is not started, and event 5 carries the reason.
        AdxVideoPlan plan = videoMedia.getCachePlan();
        if (plan == null) {
            LogUtil.d(TAG, "didn't has cache for " + mediaBlockId + " but call show.");
            if (listener != null) {
                listener.onEvent(5, "didn't has cache for " + mediaBlockId + "but call show.");
            }
            return;
        }
        // Set before startActivity so that events the activity sends through the proxy reach this
        // id's listener.
        curUsingBlockId = mediaBlockId;
        Intent intent = new Intent(context, AdxVideoActivity.class);
        intent.putExtra(AdxVideoActivity.KEY_FOR_PLAN, plan);
        intent.putExtra(AdxVideoActivity.KEY_FOR_LISTENER, mListenerProxy);
        intent.putExtra(AdxVideoActivity.KEY_FOR_MEDIA_BLOCK_ID, curUsingBlockId);
        context.startActivity(intent);
    }

    public AdxEventListener getCurListener() {
        return mEventListeners.get(curUsingBlockId);
    }

    /**
     * Relays events from the video activity to the listener of curUsingBlockId; only the app key
     * goes into the parcel.
     */
    public static class AdxEventListenerProxy implements AdxEventListener, Parcelable {
        AdxVideoManager manager;
        private String appkey;

        public AdxEventListenerProxy(String appkey) {
            this.appkey = appkey;
        }

        @Override
        public void onEvent(int eventType, Object eventValue) {
            LogUtil.d("AdxVideoManager", "onEvent: " + eventType);
            // manager is not written to the parcel, so a proxy rebuilt from an Intent looks it up
            // by app key on its first event.
            if (manager == null) {
                manager = AdxVideoManager.getVideoManager(appkey);
            }
            AdxEventListener listener = manager.getCurListener();
            switch (eventType) {
                case 4:
                    if (listener != null) {
                        listener.onEvent(4,null);
                    }
                    break;
                // Case 5 has no break: the listener gets 5 with its value and then 3.
                case 5:
                    if (listener != null) {
                        listener.onEvent(5,eventValue);
                    }
                    // 展示失败后继续派发事件3
                case 3:
                    if (listener != null) {
                        listener.onEvent(3,null);
                    }
                    break;
                case 6:
                    if (listener != null) {
                        listener.onEvent(6,eventValue);
                    }
                    break;
                case 7:
                    if (listener != null) {
                        listener.onEvent(7,null);
                    }
                    break;
                // Other event types, including 1 and 2, are not forwarded.
                default:
                    break;
            }
        }

        public static final Parcelable.Creator<AdxEventListenerProxy> CREATOR = new Parcelable.Creator<AdxEventListenerProxy>() {
            @Override
            public AdxEventListenerProxy createFromParcel(Parcel source) {
                return new AdxEventListenerProxy(source.readString());
            }

            @Override
            public AdxEventListenerProxy[] newArray(int size) {
                return new AdxEventListenerProxy[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(appkey);
        }
    }
}
