// Small working replacement for the TikTok Business SDK's TikTokBusinessSdk (not served by a
// registry). It keeps the configuration it is initialized with and records, in order, every event
// it is given once tracking has started (readable with getTrackedEvents()); each is also logged
// (tag "TikTokBusinessSdk"). It sends nothing anywhere.
package com.tiktok;

import android.content.Context;
import android.util.Log;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TikTokBusinessSdk {
    private static final String TAG = "TikTokBusinessSdk";

    private static TTConfig config;
    private static boolean trackingStarted;
    private static final List<TTBaseEvent> trackedEvents = new ArrayList<>();

    public enum LogLevel {
        NONE,
        INFO,
        DEBUG
    }

    public static synchronized void initializeSdk(TTConfig ttConfig) {
        if (ttConfig == null) {
            throw new IllegalArgumentException("TTConfig cannot be null");
        }
        config = ttConfig;
        Log.i(TAG, "initialized: appId=" + ttConfig.appId + " ttAppId=" + ttConfig.ttAppId + " debug=" + ttConfig.debug);
    }

    public static synchronized void startTrack() {
        if (config == null) {
            Log.w(TAG, "startTrack before initializeSdk: ignored");
            return;
        }
        trackingStarted = true;
    }

    public static synchronized void trackTTEvent(TTBaseEvent event) {
        if (!trackingStarted) {
            Log.w(TAG, "event " + event.getEventName() + " dropped: tracking has not started");
            return;
        }
        trackedEvents.add(event);
        if (config.debug || config.logLevel != LogLevel.NONE) {
            Log.i(TAG, "track " + event.getEventName() + " " + event.properties);
        }
    }

    /** The events recorded so far, oldest first. */
    public static synchronized List<TTBaseEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(trackedEvents));
    }

    public static class TTConfig {
        private String appId;
        private String ttAppId;
        private boolean debug;
        private LogLevel logLevel = LogLevel.INFO;

        public TTConfig(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null");
            }
        }

        public TTConfig openDebugMode() {
            debug = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }
    }
}
