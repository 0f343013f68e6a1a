package com.zenviria.mobilesdk.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zenviria.mobilesdk.haiwai.GooglePlayUtil;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.statistics.util.Util;

/**
 * Google sign-in for the activity the SDK was initialized with. Creating it checks whether Google
 * Play services are there (googleserviceFlag). login() opens Google's sign-in screen for a result
 * with request code 9001; the game hands the result to API.twOnActivityResult, which passes it to
 * GooglePlayUtil.handleSignInResult. The sign-in asks for the e-mail address, and for an id token
 * when the app has a server client id (string resource "default_web_client_id").
 */
public class LoginGooglePlay {
    public static final int RC_SIGN_IN = 9001;

    /** True when Google Play services are available on the device. */
    public static boolean googleserviceFlag = false;

    private static LoginGooglePlay mInstance;

    private final Activity mActivity;
    private final GoogleSignInClient mGoogleSignInClient;

    public LoginGooglePlay(Activity activity) {
        mActivity = activity;
        googleserviceFlag = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail();
        String serverClientId = Util.getString(activity, "default_web_client_id");
        if (!TextUtils.isEmpty(serverClientId)) {
            builder.requestIdToken(serverClientId);
        }
        mGoogleSignInClient = GoogleSignIn.getClient(activity, builder.build());
        mInstance = this;
    }

    public static LoginGooglePlay getInstent() {
        return mInstance;
    }

    /**
     * Each call counts one sign-in attempt (GooglePlayUtil.loginCount), which the result handling
     * uses to retry once before falling back to the guest login.
     */
    public void login() {
        GooglePlayUtil.getInstance().loginCount++;
        Log.d("google login, attempt " + GooglePlayUtil.getInstance().loginCount);
        mActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public static void signOut() {
        if (mInstance != null) {
            mInstance.mGoogleSignInClient.signOut();
        }
    }
}
