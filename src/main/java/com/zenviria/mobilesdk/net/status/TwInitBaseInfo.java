/*
 * Reads the subscriber ID from TelephonyManager and caches it in TwBaseInfo.gIMSI. Later calls
 * reuse it while it is non-empty, and a null or empty result is queried again next time.
 */
package com.zenviria.mobilesdk.net.status;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TwInitBaseInfo {

    public static String initIMSI(Context context) {

        // get IMSI
        if (TextUtils.isEmpty(TwBaseInfo.gIMSI)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            TwBaseInfo.gIMSI = tm.getSubscriberId();
        }
        return TwBaseInfo.gIMSI;
    }
}
