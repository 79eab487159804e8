/*
 * A string-keyed bag of values with lenient reads: get returns a value's text or an empty string,
 * and get_keyvalue returns a fresh empty instance when the key is absent. Values come in through
 * set, which drops nulls, and through duplicate, which replaces the contents with another
 * instance's entries. json_import adds each top-level JSON member as its text, and
 * get_string_array parses a JSON array of strings on its own.
 */
package com.garrirel.pia_framework.Variable;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PIA_KeyValue {
    static private final String TAG = "PIA_Value";

    public Map<String, Object> item = new HashMap<String, Object>();

    public String get(String key) {
        // An absent key and a key holding an empty string both give "", so callers cannot tell
        // them apart.
        return item.containsKey(key) ? item.get(key).toString() : "";
    }

    public PIA_KeyValue get_keyvalue(String key) {
        // The cast throws ClassCastException if the stored value is not a PIA_KeyValue, for
        // example a string put there by json_import.
        return item.containsKey(key) ? (PIA_KeyValue) item.get(key) : new PIA_KeyValue();
    }

    public void duplicate(PIA_KeyValue source) {
        // Clearing first drops keys the source lacks; the entries are then put one by one, so both
        // maps end up holding the same value objects.
        item.clear();
        Iterator<Map.Entry<String, Object>> it = source.item.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String strKey = entry.getKey();
            Object object = entry.getValue();
            item.put(strKey, object);
        }
    }

    public void clear() {
        item.clear();
    }

    public void set(String key, Object value) {
        // A null value is ignored, so any earlier value for the key stays in place.
        if (value !=null){
            item.put(key, value);
        }
    }

    public void json_import(JSONObject json) throws JSONException {
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String cur = it.next();
            // Nested objects and arrays are stored as their JSON text rather than as PIA_KeyValue,
            // so get_keyvalue cannot reach them; keys already present are overwritten and the rest
            // are kept.
            item.put(cur, json.get(cur).toString());
        }
    }

    public static String[] get_string_array(String value) {
        String[] array;
        try {
            // Wraps the input as a "data" member so that a bare JSON array parses; "[\"a\",\"b\"]"
            // gives {"a", "b"}. A syntax error or a value that is not an array gives an empty
            // array.
            JSONObject json = new JSONObject(new JSONTokener("{data:" + value + "}"));
            JSONArray ja = json.getJSONArray("data");
            array = new String[ja.length()];
            for (int i = 0; i < ja.length(); i++) {
                array[i] = ja.getString(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i(TAG, " String array format error (" + value + ")");
            array = new String[0];
        }
        return array;
    }

    public String post_string() {
        return "";
    }

    public Integer count() {
        return item.size();
    }
}
