/*
 * Drives the Play in-app review flow from static state: init stores the activity and creates a
 * ReviewManager, and showRateApp asks that manager for a ReviewInfo. When that request succeeds,
 * showRateApp launches the review flow on the stored activity. Both steps are asynchronous Play
 * Core tasks, so showRateApp returns before any review UI appears and reports outcomes only
 * through log lines. init must run before showRateApp, because the request reads reviewManager and
 * the launch reads gameActivety.
 */
package com.sc.inappreview;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class InAPPReviewManager {
    private static Activity gameActivety;
    static ReviewManager reviewManager;
    public static void init(Activity act){
        gameActivety=act;
        // The manager is bound to the activity passed here, and calling init again replaces both
        // it and the stored activity.
        reviewManager = ReviewManagerFactory.create(gameActivety);
        Log.i("InAPPReviewManager", "InAPPReviewManager succeed");
    }
    public static void showRateApp() {
        OnCompleteListener<ReviewInfo> onCompleteListener = new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    // This is only reached when the info request succeeded, so getResult is read
                    // from a successful task.
                    Task<Void> flow=  reviewManager.launchReviewFlow(gameActivety, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            try{
                                Log.i("InAPPReviewManager", "reviewError is"+task.getException().getMessage());

                            }catch (Exception e){
                                Log.i("InAPPReviewManager", "reviewError exception is"+e.getMessage());
                            }
                        }
                    });

                } else {
                    try{
                        Log.i("InAPPReviewManager", "reviewError task is"+task.getException().getMessage());
                    }catch (Exception e){
                        Log.i("InAPPReviewManager", "reviewError task exception is"+e.getMessage());
                    }
                }
            }
        };

        Task<ReviewInfo> managerInfoTask = reviewManager.requestReviewFlow();
        managerInfoTask.addOnCompleteListener(onCompleteListener);
    }
}
