// Stand-in for Google Sign-In's GoogleSignInApi: turns the sign-in screen's result Intent into a
// GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {

    /** Null when there is no result Intent, as with the real API. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
