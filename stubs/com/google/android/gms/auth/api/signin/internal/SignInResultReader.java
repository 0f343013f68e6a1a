// Stand-in for the implementation behind Google Sign-In's Auth.GoogleSignInApi: reads the result
// Intent of the stand-in sign-in screen (SignInHubActivity) into a GoogleSignInResult.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

public final class SignInResultReader implements GoogleSignInApi {

    @Override
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        // This stub reads only the extras that SignInHubActivity writes, so a result Intent from
        // Google's real sign-in screen gives null here.
        String id = data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID);
        if (id != null) {
            GoogleSignInAccount account = new GoogleSignInAccount(id,
                    data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_EMAIL),
                    data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID_TOKEN));
            return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
        }
        if (!data.hasExtra(SignInHubActivity.EXTRA_STATUS_CODE)) {
            return null;
        }
        int code = data.getIntExtra(SignInHubActivity.EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_FAILED);
        return new GoogleSignInResult(null, new Status(code, data.getStringExtra(SignInHubActivity.EXTRA_STATUS_MESSAGE)));
    }
}
