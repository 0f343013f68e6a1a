/*
 * Singleton that builds a Facebook GameRequestDialog for the activity held in UtilCom's info and
 * shows a fixed invite message. The dialog is built when the singleton is first created, through
 * initFacebookGR. If no activity is available then, the dialog and callbackManager stay null until
 * initFacebookGR is called again. Its callback only logs the request recipients, a cancel, or an
 * error.
 */
package com.zenviria.mobilesdk.haiwai;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.zenviria.mobilesdk.API;
import com.zenviria.mobilesdk.log.Log;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.util.List;

public class FaceBookRequestDialog {
    private String TAG = "FaceBookRequestDialog";
    private static FaceBookRequestDialog mInstance;
    GameRequestDialog requestDialog;
    private Activity mActivity;
    public CallbackManager callbackManager = null;

    /**
     * Because the constructor builds the dialog, the first getInstance call needs
     * UtilCom.getInfo() to be non-null.
     */
    private FaceBookRequestDialog() {
        initFacebookGR();
    }

    /**
     * Double-checked locking, so concurrent first calls create one instance.
     */
    public static FaceBookRequestDialog getInstance() {
        if (mInstance == null) {
            synchronized (FaceBookRequestDialog.class) {
                if (mInstance == null) {
                    mInstance = new FaceBookRequestDialog();
                }
            }
        }
        return mInstance;
    }


    public void initFacebookGR() {
        // Reads the activity from UtilCom's info; the dialog is only built when that activity
        // exists.
        if (UtilCom.getInfo().getActivity() != null) {
            mActivity = UtilCom.getInfo().getActivity();
            // Each call makes a new callback manager and a new dialog bound to the current
            // activity, replacing the previous ones.
            callbackManager = CallbackManager.Factory.create();
            requestDialog = new GameRequestDialog(mActivity);
            requestDialog.registerCallback(callbackManager,
                    new FacebookCallback<GameRequestDialog.Result>() {
                        public void onSuccess(GameRequestDialog.Result result) {
                            // The recipient list may be null; when present, each id is logged and
                            // then the whole list.
                            List<String> to = result.getRequestRecipients();
                            if(to!=null){
                                for(String toitem:to) {
                                    Log.i(TAG,"****toitem="+toitem);
                                }
                                Log.i(TAG,"****to.tostring="+to.toString());

                            }

                            //here you can get all the "to" ids of friends passed as callback results

                        }

                        public void onCancel() {
                            Log.i(TAG,"****onCancel");
                        }

                        public void onError(FacebookException error) {
                            Log.i(TAG,"****error="+error.toString());
                        }

                    });
        }
    }

    public void onClickRequestButton(){
        // Records the game request as the current control type in API's shared static before the
        // dialog opens.
        API.CTRL_TYPE=API.CTRL_FACEBOOK_GAMEREQUEST;
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("Come play this level with me")
                .build();
        // Requires that initFacebookGR has built requestDialog.
        requestDialog.show(content);
    }
}
