// Stand-in for Firebase Analytics' FirebaseAnalytics (firebase-analytics). The analytics service is
// not rebuilt here: events, user id and user properties go to the log (tag "FA") and nowhere else.
// The app instance id is a random id made once per install and kept in this app's preferences;
// like the real one, it is null while analytics storage consent is denied.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public final class FirebaseAnalytics {
    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private final Context context;
    private volatile boolean analyticsStorageGranted = true;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public enum ConsentType {
        ANALYTICS_STORAGE
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    public static final class Event {
        public static final String PURCHASE = "purchase";

        private Event() {
        }
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        ConsentStatus status = consentSettings.get(ConsentType.ANALYTICS_STORAGE);
        if (status != null) {
            analyticsStorageGranted = status == ConsentStatus.GRANTED;
        }
        Log.v(TAG, "Setting consent: " + consentSettings);
    }

    public Task<String> getAppInstanceId() {
        if (!analyticsStorageGranted) {
            return Tasks.forResult(null);
        }
        SharedPreferences prefs = context.getSharedPreferences("standin_firebase_analytics", Context.MODE_PRIVATE);
        synchronized (FirebaseAnalytics.class) {
            String id = prefs.getString("app_instance_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("app_instance_id", id).commit();
            }
            return Tasks.forResult(id);
        }
    }

    public void setUserId(String id) {
        Log.v(TAG, "Setting user id: " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.v(TAG, "Setting user property: " + name + ", " + value);
    }

    public void logEvent(String name, Bundle params) {
        Log.v(TAG, "Logging event: name=" + name + ", params=" + params);
    }
}
