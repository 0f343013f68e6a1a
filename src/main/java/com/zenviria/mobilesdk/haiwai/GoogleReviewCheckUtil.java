/*
 * Reports whether an in-app review can be offered. It returns false when the stored
 * conflict_library_google_review flag is "1"; otherwise it returns true only if the ReviewManager
 * class can be loaded by name.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;

import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.statistics.util.Util;

public class GoogleReviewCheckUtil {

    private static GoogleReviewCheckUtil instance;

    public static GoogleReviewCheckUtil getInstance() {
        if (instance == null)
            instance = new GoogleReviewCheckUtil();
        return instance;
    }

    public boolean hasReview(Activity activity) {
        if ("1".equals(Util.getString(activity, "conflict_library_google_review"))) {
            //库冲突关闭google rate
            return false;
        }
        Class clazz = null;
        try {
            // forName either returns the class or throws, so reaching the final return means the
            // class is present.
            clazz = Class.forName("com.google.android.play.core.review.ReviewManager");
        } catch (Exception e) {
            Log.d("no google review class " + e.getMessage());
            return false;
        }
        return clazz == null ? false : true;
    }

}
