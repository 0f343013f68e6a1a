// Stand-in for Play In-App Review's ReviewManagerFactory (com.google.android.play:review). The Play
// Store's review dialog is not rebuilt here: the manager it creates grants a review flow at once,
// and launching it completes at once without showing anything (the real API never says whether
// the user reviewed either).
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        final String packageName = context.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo(packageName));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("PlayCore", "In-app review flow launched for " + reviewInfo.packageName);
                return Tasks.forResult(null);
            }
        };
    }
}
