package com.zenviria.mobilesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Key-value store of the SDK (role data, crash log, flags) in its own SharedPreferences file. The
 * value's type follows the Java type given to put and the default given to get.
 */
public class TwSPUtils {

    private static final String FILE_NAME = "tw_share_data";
    private static final String DOMAIN_KEY = "member_dom_arr";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long as that type, anything else as its text.
     * Written at once (commit), so a crash handler can use it.
     */
    public static void put(Context context, String key, Object object) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.commit();
    }

    /**
     * Reads the key as the type of defaultObject; the default when it is missing or of another
     * type.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        if (context == null) {
            return defaultObject;
        }
        SharedPreferences sp = getSp(context);
        try {
            if (defaultObject instanceof String) {
                return sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return sp.getLong(key, (Long) defaultObject);
            }
        } catch (ClassCastException e) {
            return defaultObject;
        }
        Object value = sp.getAll().get(key);
        return value == null ? defaultObject : value;
    }

    public static void remove(Context context, String key) {
        if (context == null) {
            return;
        }
        getSp(context).edit().remove(key).commit();
    }

    /**
     * Keeps the server's spare domains (init's member_dom_arr) for the init retry.
     */
    public static void putDomainInfo(Context context, List<String> domains) {
        JSONArray array = new JSONArray();
        if (domains != null) {
            for (String domain : domains) {
                array.put(domain);
            }
        }
        put(context, DOMAIN_KEY, array.toString());
    }

    /**
     * The domains last stored by putDomainInfo; empty when there are none.
     */
    public static ArrayList<String> getDomainInfo(Context context) {
        ArrayList<String> domains = new ArrayList<>();
        String json = (String) get(context, DOMAIN_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return domains;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                domains.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return domains;
    }
}
