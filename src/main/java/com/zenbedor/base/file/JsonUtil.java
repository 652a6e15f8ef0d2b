/*
 * Parses JSON text into flat string collections, returning each value in its text form.
 */
package com.zenbedor.base.file;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON文本拆成字符串：对象的每个值、数组的每一项都以文本返回(嵌套的对象和数组为其JSON文本)
 */
public final class JsonUtil {

    /** @return 不是JSON对象时返回null */
    public static Map<String, String> parseStringMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON null becomes a Java null; numbers and booleans become their text, and
                // nested values their JSON text, e.g. {"a":1,"b":[2]} gives a="1" and b="[2]".
                map.put(key, object.isNull(key) ? null : object.get(key).toString());
            }
            return map;
        } catch (JSONException e) {
            // Malformed text or a non-object value yields null, as does null input, so callers
            // must handle null rather than an empty map.
            return null;
        }
    }

    /** @return 不是JSON数组时返回null */
    public static ArrayList<String> parseStringList(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<String> list = new ArrayList<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Uses the same conversion as parseStringMap, keeping element order and JSON nulls
                // as null entries.
                list.add(array.isNull(i) ? null : array.get(i).toString());
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    private JsonUtil() {
    }
}
