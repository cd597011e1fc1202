/*
 * Base for managers that keep one AdxMedia per media block id and route load results to subclass
 * hooks. load creates the media through newMedia on first use, caches it in mMedias, and forwards
 * success or failure to onLoad or onLoadFailed. Showing is left to subclasses. A static registry
 * hands out one shared video manager, created on the first getVideoManager call.
 */
package com.valretix.room.valretix.adx.base;

import android.content.Context;

import com.valretix.commom.parse.AdData;
import com.valretix.room.valretix.adx.manager.AdxVideoManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class AdxManager<Media extends AdxMedia,
        ContextForShow extends Context,
        ParamsForShow> {

    protected String TAG = "";

    protected String mAppKey = "";

    protected Map<String, Media> mMedias = new HashMap<>();

    protected Map<String, AdxEventListener> mEventListeners = new HashMap<>();

    private WeakReference<ContextForShow> mContextForShow;

    protected AdxManager(String appKey) {
        TAG = "ValretixAds_" + getClass().getSimpleName();
        mAppKey = appKey;
        // init() runs from this constructor before any subclass field initializers, so an override
        // must not rely on the subclass's own fields.
        init();
    }

    protected void init() {
    }

    public void load(final String mediaBlockId) {
        Media media = mMedias.get(mediaBlockId);
        if (null == media) {
            synchronized (this) {
                if (null == media) {
                    media = newMedia(mediaBlockId);
                    mMedias.put(mediaBlockId, media);
                }
            }
        }

        // Each load passes a new listener bound to this block id, so results are reported under
        // the id that was requested.
        media.load(new AdxMedia.LoadListener() {
            @Override
            public void onSuccess() {
                onLoad(mediaBlockId);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                onLoadFailed(mediaBlockId, errorCode, errorMsg);
            }
        });
    }

    public void show(String mediaBlockId, ContextForShow context) {
        // Passes null params, so a subclass's show must accept null.
        show(mediaBlockId, context, null);
    }

    abstract protected void onLoad(String mediaBlockId);

    abstract protected void show(String mediaBlockId,
                                 ContextForShow context,
                                 ParamsForShow params);

    abstract protected void onLoadFailed(
            String mediaBlockId,
            int errorCode,
            String errorMsg);

    abstract protected Media newMedia(String mediaBlockId);

    /**
     * Listeners are stored per block id, and a second call for the same id replaces the first one.
     */
    public void setEventListener(String mediaBlockId, AdxEventListener eventListener) {
        mEventListeners.put(mediaBlockId, eventListener);
    }

    /**
     * Holds the shared manager per ad type; access is synchronized on the map itself.
     */
    private static Map<Integer, AdxManager> sAllManager = new HashMap<>();

    // only the video type (1) is supported
    private static AdxManager createManager(int adType, String appKey) {
        if (adType != AdData.AD_TYPE_VIDEO) {
            return null;
        }
        return new AdxVideoManager(appKey);
    }

    private static AdxManager getChildManager(int adType, String appKey) {
        synchronized (sAllManager) {
            if (!sAllManager.containsKey(AdData.AD_TYPE_VIDEO)) {
                sAllManager.put(adType, createManager(adType, appKey));
            }
        }
        return sAllManager.get(adType);
    }

    /**
     * Repeated calls return the same AdxVideoManager; appKey is used only when the first call
     * creates it, and later keys are ignored.
     */
    public static AdxVideoManager getVideoManager(String appKey) {
        return (AdxVideoManager) getChildManager(AdData.AD_TYPE_VIDEO, appKey);
    }
}
