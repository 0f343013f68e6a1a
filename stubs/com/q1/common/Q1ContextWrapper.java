/*
 * Stand-in for the united host framework (another company's program that loads the plug-in
 * Tanwan3SDK; it is not served). Written from the adapter's calls in com.q1.sdk.united and
 * com.q1.sdk.platform.united.tanwan3.
 * Tracks the app's live activities (registered by BusinessInitializer through init).
 */
package com.q1.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class Q1ContextWrapper {

    /** Live activities, the first created first, the last resumed or created last. */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private static Application application;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                        ACTIVITIES.add(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                        ACTIVITIES.add(activity);
                    }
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
                    synchronized (ACTIVITIES) {
                        ACTIVITIES.remove(activity);
                    }
                }
            };

    private Q1ContextWrapper() {
    }

    /**
     * Starts tracking the activities of the given application. A new application replaces the
     * previous one and forgets its activities.
     */
    public static synchronized void init(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
        }
        application = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /** The activity last resumed or created that is not destroyed yet; null when none. */
    public static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
        }
    }

    /** The longest-living activity that is not destroyed yet (the game's main one); null when none. */
    public static Activity getMainActivity() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(0);
        }
    }
}
