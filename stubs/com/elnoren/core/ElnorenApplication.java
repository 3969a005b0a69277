// Stand-in for the maker's core library (com.elnoren.core): the Application base that tracks activities and services.
package com.elnoren.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the running activities and the services that the app registered, so that
 * {@link #exitApp()} can close them all.
 */
public class ElnorenApplication extends Application {

    private final List<Activity> activities = new ArrayList<Activity>();
    private final Set<String> services = new LinkedHashSet<String>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }

    /** Remembers a service (by class name) to stop on exit. */
    public void registerService(String serviceClassName) {
        if (serviceClassName != null) {
            synchronized (services) {
                services.add(serviceClassName);
            }
        }
    }

    private List<Activity> getActivities() {
        synchronized (activities) {
            return new ArrayList<Activity>(activities);
        }
    }

    /** Finishes every activity and stops the registered services. */
    public void exitApp() {
        for (Activity activity : getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        List<String> names;
        synchronized (services) {
            names = new ArrayList<String>(services);
            services.clear();
        }
        for (String name : names) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, name));
            try {
                stopService(intent);
            } catch (RuntimeException e) {
                // the service is gone already
            }
        }
    }
}
