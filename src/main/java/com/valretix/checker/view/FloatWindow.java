/*
 * Entry point for floating overlays: create swaps any non-Application context for its application
 * context and returns a Builder. The Builder collects a view and an optional activity filter.
 * build checks that both context and view are present and only then hands the builder to the
 * LifecycleManager obtained for that context.
 */
package com.valretix.checker.view;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class FloatWindow {

    private FloatWindow() {
    }

    public static Builder create(Context context) {
        // Taking the application context keeps the builder from holding on to an Activity passed
        // in by the caller.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        return new Builder(context);
    }

    /**
     * 创建悬浮窗
     */
    public static class Builder {
        IFloatView floatView;
        Context application;
        Class activities[];
        boolean isShow;

        Builder(Context application) {
            this.application = application;
        }

        public Builder setView(IFloatView view) {
            floatView = view;

            return this;
        }

        /**
         * Calling this with no classes stores an empty array alongside the isShow flag.
         */
        public Builder setActivitiesFilter(boolean isShow, Class... activities) {
            this.isShow = isShow;
            this.activities = activities;
            return this;
        }

        /**
         * 创建悬浮窗
         */
        public void build() {
            // A missing context or view only logs an error and returns, so nothing is registered
            // with LifecycleManager.
            if (application == null) {
                Log.e("MogbiAds_Checker", "Failed to create float window," +
                        " com.valretix.self.context cannot be null.");
                return;
            }
            if (floatView == null) {
                Log.e("MogbiAds_Checker", "Failed to create float window," +
                        " view has not been set.");
                return;
            }
            LifecycleManager.getInstance(application).addBuilder(this);
        }
    }
}
