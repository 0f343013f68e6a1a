/*
 * Wraps one shared Gson instance and org.json's JSONObject to turn objects into JSON and back, and
 * to read single values from a JSON object string. Parse errors are printed rather than thrown.
 * The getters then return null, except getIntValue, which returns 0.
 */
package com.zenviria.mobilesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Json解析工具类
 */
public class JsonUtils {
    /**
     * One Gson is reused by every call; Gson instances are thread-safe.
     */
    private static Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * 将对象转换成json格式
     *
     * @return String
     */
    public static String toJson(Object obj) {
        String gsonString = null;
        if (null == obj) {
            // A null object yields the text "null", not a null String.
            return gson.toJson(JsonNull.INSTANCE);
        }
        try {
            gsonString = gson.toJson(obj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return gsonString;
    }

    /**
     * 将json格式转换成对象
     *
     * @return Object
     */
    public static <T> Object fromJson(String json, Class<T> cls) {
        // Returns Object, so callers must cast. The result is null for malformed JSON or null
        // input.
        Object t = null;
        try {
            t = gson.fromJson(json, (Type) cls);

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 将json格式转换成指定类型的对象
     *
     * @return Object
     */
    public static Object fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取指定key的value值
     *
     * @return value
     */
    public static String getValue(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString converts non-string values to text, so a stored 5 comes back as "5". A
            // missing key throws, and null is returned.
            return jsonObject.getString(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getJsonObject(String json) {

        try {
            return new JSONObject(json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * list值从json串中获取指定key的value值
     *
     * @return value
     */
    public static String getListValue(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Same as getValue with the key fixed to "list"; an array there comes back as its JSON
            // text.
            return jsonObject.getString("list");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取key 的double值
     *
     * @return value
     */
    public static Double getDoubleValue(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getDouble also accepts numeric strings, such as "2.5".
            return jsonObject.getDouble(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从json串中获取key 的int值
     *
     * @return value
     */
    public static int getIntValue(String json, String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt truncates doubles, so 2.9 becomes 2. A failure returns 0, indistinguishable
            // from a stored 0.
            return jsonObject.getInt(key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
