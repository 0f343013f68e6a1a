// Stand-in for the Facebook SDK's LoginManager. Facebook is not rebuilt here: a login opens the
// stand-in FacebookActivity for a result (request code CallbackManagerImpl.REQUEST_CODE_LOGIN),
// which signs in the user that the setting standin.facebook.user names, or cancels when none is
// set. The result reaches the registered callback through CallbackManager.onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.REQUEST_CODE_LOGIN,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null
                                && data.getStringExtra(FacebookActivity.EXTRA_USER_ID) != null) {
                            AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN),
                                    data.getStringExtra(FacebookActivity.EXTRA_APPLICATION_ID),
                                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID));
                            AccessToken.setCurrentAccessToken(token);
                            if (callback != null) {
                                callback.onSuccess(new LoginResult(token));
                            }
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        } else if (callback != null) {
                            callback.onError(new FacebookException("Unexpected login result: " + resultCode));
                        }
                        return true;
                    }
                });
    }

    /**
     * Unlike the SDK, which throws when a publish or manage permission is asked for here, this
     * passes any permission list on unchecked.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_LOGIN);
        // Here the behavior only travels as an extra, while in the SDK it decides between the
        // Facebook app and a web login.
        intent.putExtra("standin.facebook.loginBehavior", loginBehavior.name());
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS,
                permissions != null ? new ArrayList<>(permissions) : new ArrayList<String>());
        activity.startActivityForResult(intent, CallbackManagerImpl.REQUEST_CODE_LOGIN);
    }

    public void logOut() {
        // Only the current token is cleared, whereas the SDK's logOut also clears the current
        // Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
