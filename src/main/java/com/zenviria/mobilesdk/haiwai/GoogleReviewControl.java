/*
 * Runs the Play in-app review flow through a lazily created singleton. createReviewManagerFactory
 * must run first: it builds the ReviewManager and, when the request succeeds, stores a ReviewInfo
 * in a static field. launchReview shows the flow with that stored ReviewInfo and, when the flow
 * completes, sends a comment submission to TwHttpRequestCenter. The one-argument overload reads
 * role id, server id and role level from TwSPUtils before delegating.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.zenviria.mobilesdk.TwHttpRequestCenter;
import com.zenviria.mobilesdk.utils.TwSPUtils;

public class GoogleReviewControl {
    private String TAG = "happyhour";
    private static GoogleReviewControl instance;
    private ReviewManager manager;
    /**
     * Static and set only by a successful requestReviewFlow callback, so it stays null until that
     * callback fires; a launch before then just logs and returns.
     */
    private static ReviewInfo reviewInfo;
    public static GoogleReviewControl getInstance() {
        if (instance == null) {
            instance = new GoogleReviewControl();
        }
        return instance;
    }
    public void createReviewManagerFactory(Activity activity) {
        manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }
            }
        });
    }
    public void launchReview(final Activity activity, final String roleId, final String serverId, final String roleLevel) {
        if (activity==null) {
            return;
        }
        if (reviewInfo == null) {
            Log.d(TAG, "reviewInfo is null");
            return;
        }
        // manager is assigned only in createReviewManagerFactory, the same method that starts the
        // task filling reviewInfo, so a non-null reviewInfo means manager is set.
        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // Runs when the flow task completes, whether or not it succeeded, and always
                // passes "1" as the last argument.
                TwHttpRequestCenter.getInstance().subimitComment(roleId, serverId, roleLevel, "1");
            }
        });
    }
    public void launchReview(final Activity activity) {
        // Each missing preference key falls back to an empty string, so the report can carry empty
        // ids.
        final String roleId = TwSPUtils.get(activity, "roleId","").toString();
        final String serverId = TwSPUtils.get(activity, "serverId","").toString();
        final String roleLevel = TwSPUtils.get(activity, "rolelevel","").toString();
        launchReview(activity,roleId,serverId,roleLevel);
    }
}
