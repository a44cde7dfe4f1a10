package com.sydera.vip.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities, the one last resumed at the end. It learns them through
 * lifecycle callbacks, so it has to be registered with the Application
 * (registerActivityLifecycleCallbacks) at startup.
 */
public class ActivityManagerUtils implements Application.ActivityLifecycleCallbacks {
    private static ActivityManagerUtils instance;
    /**
     * The last element is always the activity resumed most recently. The rest keep their creation
     * order.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManagerUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityManagerUtils.class) {
                if (instance == null) {
                    instance = new ActivityManagerUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Finishes every activity.
     */
    public void clearAll() {
        // Iterates a copy, so the loop is unaffected if callbacks change the list meanwhile.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once. The later onActivityDestroyed removals then find nothing to remove.
        activities.clear();
    }

    /**
     * Finishes every activity except the one last resumed, the screen in front.
     */
    public void clearOther() {
        if (activities.isEmpty()) {
            return;
        }
        // The last element is the front screen, because onActivityResumed moves each resumed
        // activity to the end.
        Activity top = activities.get(activities.size() - 1);
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != top && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        // Only the front activity stays listed.
        activities.add(top);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing and then adding moves the activity to the end without listing it twice.
        activities.remove(activity);
        activities.add(activity);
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
        // Also drops activities that were finished elsewhere.
        activities.remove(activity);
    }
}
