// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the service an app extends to
// receive push messages and new registration tokens. No push service is rebuilt here, so nothing
// delivers messages by itself; a test or example can hand the app's service a RemoteMessage
// (see RemoteMessage(Bundle)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
