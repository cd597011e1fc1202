/*
 * Callbacks that LifecycleManager forwards from the Application's activity lifecycle callbacks,
 * each only for the Activity the listener registered with.
 */
package com.valretix.core.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * 关注某个 Activity 生命周期的监听
 */
public interface ActivityLifeCycleListener {

    void afterActivityCreate(Activity activity, Bundle savedInstanceState);

    void afterActivityStart(Activity activity);

    void afterActivityResumed(Activity activity);

    void afterActivityPaused(Activity activity);

    void afterActivityStopped(Activity activity);

    void whenActivitySaveInstanceState(Activity activity, Bundle outState);

    void afterActivityDestroyed(Activity activity);
}
