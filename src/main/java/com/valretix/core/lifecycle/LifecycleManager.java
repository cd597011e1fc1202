/*
 * Fans the Application's activity lifecycle callbacks out to listeners registered per Activity.
 * init installs this singleton on the Application, and register and unRegister edit the
 * per-Activity lists. Each callback calls a snapshot of the list for that Activity, and
 * onActivityDestroyed notifies the listeners and then drops the Activity's entry.
 */
package com.valretix.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 把 Application 的 Activity 生命周期回调分发给注册了该 Activity 的监听
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleManager sInstance = new LifecycleManager();

    /**
     * Weak keys let an Activity be collected without unRegister; onActivityDestroyed also removes
     * the entry itself.
     */
    private final Map<Activity, List<ActivityLifeCycleListener>> mListeners = new WeakHashMap<>();

    public static LifecycleManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        // Unregistering first keeps a repeated init from adding this object twice and doubling
        // every callback.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void register(ActivityLifeCycleListener listener, Activity activity) {
        List<ActivityLifeCycleListener> listeners = mListeners.get(activity);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(activity, listeners);
        }
        // Registering the same listener twice for one Activity still gives one call per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegister(ActivityLifeCycleListener listener, Activity activity) {
        List<ActivityLifeCycleListener> listeners = mListeners.get(activity);
        if (listeners != null) {
            // An emptied list stays in the map until the Activity is destroyed or collected.
            listeners.remove(listener);
        }
    }

    private synchronized List<ActivityLifeCycleListener> listenersOf(Activity activity) {
        List<ActivityLifeCycleListener> listeners = mListeners.get(activity);
        // Copies under the lock, so listeners run outside it and may register or unregister during
        // dispatch without changing the list being walked.
        return listeners == null ? new ArrayList<ActivityLifeCycleListener>() : new ArrayList<>(listeners);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ActivityLifeCycleListener listener : listenersOf(activity)) {
            listener.afterActivityCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifeCycleListener listener : listenersOf(activity)) {
            listener.afterActivityStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifeCycleListener listener : listenersOf(activity)) {
            listener.afterActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifeCycleListener listener : listenersOf(activity)) {
            listener.afterActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifeCycleListener listener : listenersOf(activity)) {
            listener.afterActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityLifeCycleListener listener : listenersOf(activity)) {
            listener.whenActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Listeners hear of the destroy before the entry is dropped; a listener registered for
        // this Activity after that stays until the weak key is collected.
        for (ActivityLifeCycleListener listener : listenersOf(activity)) {
            listener.afterActivityDestroyed(activity);
        }
        synchronized (this) {
            mListeners.remove(activity);
        }
    }
}
