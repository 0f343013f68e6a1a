// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message, built like the real one
// from the Bundle the push arrives in. Keys starting "gcm.n." make its notification (title, body,
// icon, image, android_channel_id); other keys not starting "google." or "gcm." are its data.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            // Any "gcm.n." key makes a Notification here, whereas the real class also needs the
            // "gcm.n.e" flag set to "1".
            if (key.startsWith("gcm.n.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String icon;
        private final String imageUrl;
        private final String channelId;

        Notification(Bundle bundle) {
            // Only "gcm.n." keys are read; the real class also falls back to the older
            // "gcm.notification." keys.
            title = bundle.getString("gcm.n.title");
            body = bundle.getString("gcm.n.body");
            icon = bundle.getString("gcm.n.icon");
            imageUrl = bundle.getString("gcm.n.image");
            channelId = bundle.getString("gcm.n.android_channel_id");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getIcon() {
            return icon;
        }

        public Uri getImageUrl() {
            return imageUrl != null ? Uri.parse(imageUrl) : null;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
