/*
 * Keeps each registered floating view on screen across activities. A process-wide singleton,
 * registered for activity lifecycle callbacks, adds each builder's view to the resumed activity's
 * content frame, pinned to the top, and removes it on pause. One view instance moves between
 * activities, so it is first detached from any old parent. Builders sit in a CopyOnWriteArrayList,
 * so adding one while callbacks iterate does not throw.
 */
package com.valretix.checker.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把悬浮窗加到每个恢复的 Activity 上，暂停时移走
 */
class LifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Created on the first getInstance call; the synchronized getter makes sure only one is
     * created.
     */
    private static LifecycleManager sInstance;

    private final List<FloatWindow.Builder> mBuilders = new CopyOnWriteArrayList<>();

    static synchronized LifecycleManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LifecycleManager();
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /**
     * The window shows from the next resumed activity on.
     */
    void addBuilder(FloatWindow.Builder builder) {
        mBuilders.add(builder);
    }

    /**
     * isShow true: only the listed activities; false: all but the listed ones (null lists none).
     */
    private static boolean showsOn(FloatWindow.Builder builder, Activity activity) {
        // Example: activities {A} with isShow false: A gives listed true, which is not false, so
        // hidden; B gives listed false, equal to false, so shown. A null list with isShow true
        // shows nowhere.
        boolean listed = builder.activities != null
                && Arrays.asList(builder.activities).contains(activity.getClass());
        return listed == builder.isShow;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // android.R.id.content is the frame holding the activity's layout, so the view overlays
        // that layout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (FloatWindow.Builder builder : mBuilders) {
            if (content != null && showsOn(builder, activity)) {
                View view = builder.floatView.getView();
                // A view can have only one parent; detaching first avoids IllegalStateException
                // when it is still attached elsewhere.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Added last, so it draws above the activity's own content: full width, its own
                // height, at the top.
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (FloatWindow.Builder builder : mBuilders) {
            if (content != null) {
                // removeView does nothing when the view isn't a child of this frame, so builders
                // not shown on this activity pass through without effect.
                content.removeView(builder.floatView.getView());
            }
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
