package com.bugtags.library.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** A JSONObject whose reads never throw: a missing object is an empty one, a missing string "", a missing int 0. */
public class JsonObject2 extends JSONObject {

    public static JsonObject2 create() {
        return new JsonObject2();
    }

    /** Parses a JSON object; text that isn't one gives an empty object. */
    public static JsonObject2 parse(String json) {
        JsonObject2 object = new JsonObject2();
        try {
            object.merge(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            Logger.error("Bad json: ", json);
        }
        return object;
    }

    /** Copies every key of the other object into this one. */
    public JsonObject2 merge(JSONObject other) {
        for (Iterator<String> keys = other.keys(); keys.hasNext(); ) {
            String key = keys.next();
            set(key, other.opt(key));
        }
        return this;
    }

    public JsonObject2 set(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            Logger.error("Bad json value: ", key);
        }
        return this;
    }

    public JsonObject2 getObject(String key) {
        JSONObject object = optJSONObject(key);
        return object == null ? new JsonObject2() : new JsonObject2().merge(object);
    }

    @Override
    public String getString(String key) {
        return isNull(key) ? "" : optString(key);
    }

    @Override
    public int getInt(String key) {
        return optInt(key);
    }
}
