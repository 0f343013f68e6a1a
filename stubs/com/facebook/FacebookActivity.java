// Stand-in for the Facebook SDK's FacebookActivity: the screen that a login, a share or a game
// request opens. Facebook is not rebuilt here: it answers at once for the user that the setting
// standin.facebook.user names (see FacebookStandIn) and finishes with RESULT_OK, or with
// RESULT_CANCELED when no user is set. Under Robolectric: take the started Intent
// (shadowOf(caller).getNextStartedActivityForResult()), build this activity with it, and hand its
// result back (shadowOf(caller).receiveResult(...)).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

public class FacebookActivity extends Activity {
    public static final String EXTRA_ACTION = "standin.facebook.action";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_GAME_REQUEST = "game_request";

    public static final String EXTRA_USER_ID = "standin.facebook.userId";
    public static final String EXTRA_ACCESS_TOKEN = "standin.facebook.accessToken";
    public static final String EXTRA_APPLICATION_ID = "standin.facebook.applicationId";
    public static final String EXTRA_PERMISSIONS = "standin.facebook.permissions";
    public static final String EXTRA_POST_ID = "standin.facebook.postId";
    public static final String EXTRA_REQUEST_ID = "standin.facebook.requestId";
    public static final String EXTRA_RECIPIENTS = "standin.facebook.recipients";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String[] user = FacebookStandIn.user();
        if (user == null) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        Intent data = new Intent();
        String action = request.getStringExtra(EXTRA_ACTION);
        if (ACTION_LOGIN.equals(action)) {
            data.putExtra(EXTRA_USER_ID, user[0]);
            data.putExtra(EXTRA_ACCESS_TOKEN, FacebookStandIn.accessToken(user[0]));
            data.putExtra(EXTRA_APPLICATION_ID, FacebookSdk.getApplicationId());
            data.putStringArrayListExtra(EXTRA_PERMISSIONS, request.getStringArrayListExtra(EXTRA_PERMISSIONS));
        } else if (ACTION_SHARE.equals(action)) {
            data.putExtra(EXTRA_POST_ID, user[0] + "_" + Math.abs(UUID.randomUUID().getMostSignificantBits()));
        } else if (ACTION_GAME_REQUEST.equals(action)) {
            data.putExtra(EXTRA_REQUEST_ID, String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits())));
            data.putStringArrayListExtra(EXTRA_RECIPIENTS, new ArrayList<String>());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
