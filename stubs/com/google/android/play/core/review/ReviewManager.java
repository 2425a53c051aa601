// Stand-in for Play in-app review (a store service, not rebuilt here). There is no store to show a
// review card: each launched flow's activity is kept in `launched`, where the store would show it.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class ReviewManager {
    public static final List<Activity> launched = new ArrayList<>();

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return new Task<>(null, new IllegalArgumentException("no ReviewInfo"));
        }
        launched.add(activity);
        return new Task<>(null, null);
    }
}
