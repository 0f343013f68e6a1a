/*
 * Carries one Firebase event name and its parameter map; both are null until their setters run.
 */
package com.zenviria.mobilesdk.net.model;

import java.util.HashMap;

/**
 * A Firebase event: its type (name) and parameters.
 */
public class HhFireBaseData {

    private String type;
    private HashMap<String, Object> map;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    /**
     * Stores the given map itself, not a copy.
     */
    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
