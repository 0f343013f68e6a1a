// Stand-in for Google Sign-In's Auth entry point (play-services-auth): Auth.GoogleSignInApi reads
// the result of the (stand-in) sign-in screen. See signin.internal.SignInHubActivity.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.internal.SignInResultReader;

public final class Auth {

    public static final GoogleSignInApi GoogleSignInApi = new SignInResultReader();

    private Auth() {
    }
}
