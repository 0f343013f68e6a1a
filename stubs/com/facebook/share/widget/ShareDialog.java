// Stand-in for the Facebook SDK's ShareDialog. Facebook is not rebuilt here: showing opens the
// stand-in FacebookActivity for a result (request code CallbackManagerImpl.REQUEST_CODE_SHARE),
// which posts for the user that the setting standin.facebook.user names, or cancels when none is
// set. The result reaches the registered callback through CallbackManager.onActivityResult.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    /**
     * Only AUTOMATIC exists here, whereas the SDK's Mode also has NATIVE, WEB and FEED.
     */
    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static void show(Activity activity, ShareContent content) {
        new ShareDialog(activity).show(content, Mode.AUTOMATIC);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.REQUEST_CODE_SHARE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onError(new FacebookException("Unexpected share result: " + resultCode));
                        }
                        return true;
                    }
                });
    }

    public void show(ShareContent content, Mode mode) {
        if (content == null) {
            throw new IllegalArgumentException("Must provide non-null content to share");
        }
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_SHARE);
        // The mode is only passed as an extra, while in the SDK it picks the native, web or feed
        // dialog.
        intent.putExtra("standin.facebook.shareMode", mode.name());
        activity.startActivityForResult(intent, CallbackManagerImpl.REQUEST_CODE_SHARE);
    }
}
