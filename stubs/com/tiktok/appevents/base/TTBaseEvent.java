// Small working replacement for the TikTok Business SDK's TTBaseEvent: an event name and its
// properties (a public JSONObject, as the SDK's callers use it).
package com.tiktok.appevents.base;

import org.json.JSONObject;

public class TTBaseEvent {
    private final String eventName;
    public JSONObject properties = new JSONObject();

    protected TTBaseEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public static Builder newBuilder(String eventName) {
        return new Builder(eventName);
    }

    public static class Builder {
        private final String eventName;

        Builder(String eventName) {
            this.eventName = eventName;
        }

        public TTBaseEvent build() {
            return new TTBaseEvent(eventName);
        }
    }
}
