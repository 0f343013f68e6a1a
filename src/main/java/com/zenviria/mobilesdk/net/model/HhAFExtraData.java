package com.zenviria.mobilesdk.net.model;

import java.util.HashMap;

/**
 * An AppsFlyer event sent from a web page: its type (name) and values.
 */
public class HhAFExtraData {

    private String afType;
    private HashMap<String, Object> afMap;

    public String getAfType() {
        return afType;
    }

    public HashMap<String, Object> getAfMap() {
        return afMap;
    }
}
