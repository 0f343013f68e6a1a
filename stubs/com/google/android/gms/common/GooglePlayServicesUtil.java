// Stand-in for Google Play services' GooglePlayServicesUtil (play-services-base). Google Play
// services are not rebuilt here; the stand-ins for the parts the SDK uses (sign-in, ads, Firebase)
// are always there, so the availability check answers ConnectionResult.SUCCESS (ConnectionResult is
// the real class, from play-services-basement).
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    @Deprecated
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
