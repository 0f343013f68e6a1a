/*
 * Thin wrapper returning the activity's referrer Uri from the platform API.
 */
package com.zenviria.mobilesdk.permission;

import android.app.Activity;
import android.net.Uri;

class ActivityCompatApi22 {

    public static Uri getReferrer(Activity activity) {
        return activity.getReferrer();
    }
}
