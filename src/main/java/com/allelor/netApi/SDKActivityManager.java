/*
 * Holds one shared, eagerly built list of open activities that screens add themselves to and
 * remove themselves from; removeAllActivity finishes each listed activity and then empties the
 * list.
 */
package com.allelor.netApi;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's open screens, so that a finished login can close them all.
 */
public class SDKActivityManager {

    private static final SDKActivityManager instance = new SDKActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static SDKActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void removeAllActivity() {
        // Iterates over a copy, so the list may change while activities finish without the loop
        // throwing ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
