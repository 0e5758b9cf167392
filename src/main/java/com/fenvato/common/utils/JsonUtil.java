/*
 * Helpers over org.json and a single shared Gson instance. The getter methods read one key and
 * return a fallback ("", false, -1, an empty array or an empty object) when the key is absent or
 * has the wrong type, logging JSONException through Logger instead of throwing. jsonToMap flattens
 * top-level values into strings, and encodeParameters builds a URL-encoded query string.
 * JsonToObject and toJson return null for empty input or a null source instead of calling Gson.
 */
package com.fenvato.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private JsonUtil() {
    }

    private static final String TAG = JsonUtil.class.getName();

    /**
     * Shared by every conversion here and exposed through getJson.
     */
    private static Gson gson = new Gson();

    /**
     * Builds "k1=v1&k2=v2" in the map's iteration order, encoding each key and value with the
     * charset named by character; an empty map yields "".
     */
    public static String encodeParameters(Map<String, String> param, String character) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), character)).append('=').append(URLEncoder.encode(entry.getValue(), character)).append(
                        '&');
            }
            String retStr = sb.toString();
            if (retStr.length() > 0) {
                // Drops the '&' appended after the last pair, e.g. "a=1&b=2&" becomes "a=1&b=2";
                // the length check keeps an empty result from failing.
                retStr = retStr.substring(0, retStr.length() - 1);
            }
            return retStr;
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
            // Rethrown after logging so the caller still learns the charset is unsupported.
            throw e;
        }
    }

    public static Map<String, String> jsonToMap(String str) {
        JSONObject jsonObject = null;
        try {
            // Text that is not valid JSON leaves jsonObject null, so the overload below returns an
            // empty map.
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            Logger.error(TAG, "JSONException ", e);
        }
        return jsonToMap(jsonObject);
    }

    public static Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();
        if (jsonObject == null) {
            return map;
        }
        Iterator<?> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String json_key = String.valueOf(iterator.next());
            String json_value = "";
            try {
                // Nested objects and arrays become their JSON text and JSON null becomes "null";
                // if get fails the key is still stored with "".
                json_value = String.valueOf(jsonObject.get(json_key));
            } catch (JSONException e) {
                Logger.error(TAG, "", e);
            } catch (ClassCastException e) {
                Logger.error(TAG, "ClassCastException ", e);
            }
            map.put(json_key, json_value);
        }
        return map;
    }

    public static String getParameter(JSONObject jsonObj, String key) {
        String value = "";
        if (jsonObj != null) {
            try {
                if (jsonObj.has(key)) {
                    // getString also returns numbers and booleans as their text, so only a JSON
                    // null can fail here.
                    value = jsonObj.getString(key);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "", e);
            }
        }
        return value;
    }

    public static boolean getBoolParameter(JSONObject jsonObj, String key) {
        boolean value = false;
        if (jsonObj != null) {
            try {
                if (jsonObj.has(key)) {
                    // A value that cannot be read as a boolean is logged and false is returned,
                    // the same as a missing key.
                    value = jsonObj.getBoolean(key);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "", e);
            }
        }
        return value;
    }

    public static double getDoubleParameter(JSONObject jsonObj, String key) {
        // -1 is returned for a null object, a missing key or an unreadable value, so a stored -1
        // cannot be told apart from absence.
        double value = -1d;
        if (jsonObj != null) {
            try {
                if (jsonObj.has(key)) {
                    value = jsonObj.getDouble(key);
                }
            } catch (JSONException e) {
                Logger.error(TAG, "", e);
            }
        }
        return value;
    }

    public static JSONArray getArrayParameter(JSONObject jsonObj, String key) {
        JSONArray value = new JSONArray();
        try {
            // Unlike the scalar getters, jsonObj is used without a null check, so callers must
            // pass a non-null object; a missing key gives a new empty array.
            if (jsonObj.has(key)) {
                value = jsonObj.getJSONArray(key);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        return value;
    }

    public static JSONObject getJobParam(JSONObject data, String jobParamKey) {
        JSONObject jobParam = new JSONObject();
        try {
            // data must be non-null; a missing key or a non-object value gives a new empty
            // JSONObject.
            if (data.has(jobParamKey)) {
                jobParam = data.getJSONObject(jobParamKey);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }
        return jobParam;
    }

    public static JSONObject mergeAll(JSONObject fromJSON, JSONObject toJSON) {
        // Copies every top-level key of fromJSON into toJSON, overwriting same-named keys, and
        // returns toJSON itself; nested values are shared, not copied.
        Iterator<?> iterator = fromJSON.keys();
        while (iterator.hasNext()) {
            String json_key = String.valueOf(iterator.next());
            try {
                toJSON.put(json_key, fromJSON.get(json_key));
            } catch (JSONException e) {
                Logger.error(TAG, "mergeAll JSONException", e);
            }
        }
        return toJSON;
    }

    public static <T> T JsonToObject(String json, Class<T> clazz) {
        // Input that StringUtils.isEmpty rejects gives null without calling Gson; malformed JSON
        // still reaches Gson and can throw.
        if (StringUtils.isEmpty(json)) {

            return null;
        }
        return gson.fromJson(json, clazz);
    }

    /**
     * The TypeToken form keeps generic element types, e.g. List<Device>, which a Class argument
     * cannot express.
     */
    public static <T> T JsonToObject(String json, TypeToken<T> type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, type.getType());
    }

    public static <T> T JsonToObject(String json, Type type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public static String toJson(Object src) {
        // Returns null rather than Gson's "null" text for a null source.
        if (src == null) {
            return null;
        }
        return gson.toJson(src);
    }

    public static Gson getJson() {
        return gson;
    }
}
