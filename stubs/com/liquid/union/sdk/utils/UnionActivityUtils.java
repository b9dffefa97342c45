/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): the foreground activity, tracked through
 * the activity lifecycle callbacks of the application whose context AdTool.initialize was given.
 */
package com.liquid.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class UnionActivityUtils {

    private static final UnionActivityUtils instance = new UnionActivityUtils();

    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    };

    public static UnionActivityUtils getInstance() {
        return instance;
    }

    /** The activity created or resumed last and not yet destroyed; null when there is none. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** Starts tracking the activities of the context's application (an activity context counts as current). */
    public void register(Context context) {
        if (context instanceof Activity) {
            currentActivity = new WeakReference<>((Activity) context);
        }
        Context appContext = context.getApplicationContext();
        if (!(appContext instanceof Application) || appContext == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        application = (Application) appContext;
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
