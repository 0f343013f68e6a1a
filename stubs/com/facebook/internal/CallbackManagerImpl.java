// Stand-in for the Facebook SDK's CallbackManagerImpl: a map from request code to callback, and the
// request codes of the (stand-in) Facebook screens.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public static final int REQUEST_CODE_LOGIN = 0xface;
    public static final int REQUEST_CODE_SHARE = 0xface + 1;
    public static final int REQUEST_CODE_GAME_REQUEST = 0xface + 7;

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
