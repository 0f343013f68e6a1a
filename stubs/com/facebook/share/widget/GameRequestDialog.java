// Stand-in for the Facebook SDK's GameRequestDialog. Facebook is not rebuilt here: showing opens the
// stand-in FacebookActivity for a result (request code CallbackManagerImpl.REQUEST_CODE_GAME_REQUEST),
// which sends the request for the user that the setting standin.facebook.user names (the stand-in
// has no friends to pick, so the recipient list is empty), or cancels when none is set.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {

    /**
     * The request id is kept, but unlike the SDK's Result there is no getRequestId.
     */
    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.REQUEST_CODE_GAME_REQUEST,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            callback.onSuccess(new Result(data.getStringExtra(FacebookActivity.EXTRA_REQUEST_ID),
                                    data.getStringArrayListExtra(FacebookActivity.EXTRA_RECIPIENTS)));
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onError(new FacebookException("Unexpected game request result: " + resultCode));
                        }
                        return true;
                    }
                });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_GAME_REQUEST);
        intent.putExtra("standin.facebook.message", content.getMessage());
        activity.startActivityForResult(intent, CallbackManagerImpl.REQUEST_CODE_GAME_REQUEST);
    }
}
