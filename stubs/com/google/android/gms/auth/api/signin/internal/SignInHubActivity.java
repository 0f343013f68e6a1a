// Stand-in for Google Sign-In's sign-in screen (the activity behind
// GoogleSignInClient.getSignInIntent()). Google accounts are not rebuilt here: the screen signs in
// the identity that the setting standin.google.account names, as "id|email", and finishes with
// RESULT_OK; with no such setting it finishes as cancelled (status 12501, SIGN_IN_CANCELLED).
// The id token, when the options asked for one, is an unsigned JWT (alg "none") whose payload holds
// iss, aud (the server client id), sub (the id) and email, so a stand-in server can read who it is.
// Under Robolectric: take the started Intent (shadowOf(caller).getNextStartedActivityForResult()),
// build this activity with it, and hand its result back (shadowOf(caller).receiveResult(...)).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class SignInHubActivity extends Activity {
    public static final String EXTRA_SERVER_CLIENT_ID = "standin.google.serverClientId";
    public static final String EXTRA_REQUEST_EMAIL = "standin.google.requestEmail";
    public static final String EXTRA_ACCOUNT_ID = "standin.google.id";
    public static final String EXTRA_ACCOUNT_EMAIL = "standin.google.email";
    public static final String EXTRA_ACCOUNT_ID_TOKEN = "standin.google.idToken";
    public static final String EXTRA_STATUS_CODE = "standin.google.statusCode";
    public static final String EXTRA_STATUS_MESSAGE = "standin.google.statusMessage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent data = new Intent();
        String identity = System.getProperty("standin.google.account", "");
        if (identity.trim().isEmpty()) {
            data.putExtra(EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            data.putExtra(EXTRA_STATUS_MESSAGE, "Sign in cancelled: no Google account is set (standin.google.account)");
            setResult(RESULT_CANCELED, data);
        } else {
            String[] parts = identity.split("\\|", 2);
            String id = parts[0].trim();
            String email = parts.length > 1 ? parts[1].trim() : null;
            data.putExtra(EXTRA_ACCOUNT_ID, id);
            if (request.getBooleanExtra(EXTRA_REQUEST_EMAIL, false)) {
                data.putExtra(EXTRA_ACCOUNT_EMAIL, email);
            }
            String serverClientId = request.getStringExtra(EXTRA_SERVER_CLIENT_ID);
            if (serverClientId != null) {
                data.putExtra(EXTRA_ACCOUNT_ID_TOKEN, idToken(serverClientId, id, email));
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private static String idToken(String audience, String id, String email) {
        try {
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            long now = System.currentTimeMillis() / 1000;
            JSONObject payload = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", id)
                    .put("iat", now)
                    .put("exp", now + 3600);
            if (email != null) {
                payload.put("email", email);
            }
            return encode(header.toString()) + "." + encode(payload.toString()) + ".";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
