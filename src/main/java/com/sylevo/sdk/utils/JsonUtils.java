/*
 * Wraps one shared Gson instance for mapping between JSON text and Java objects, and turns any
 * parse or mapping exception into null, or into "" in getValue.
 */
package com.sylevo.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON to beans and back, with Gson: fields are mapped by name, nested beans and lists included.
 * Nothing here throws: a text that does not map gives null.
 */
public class JsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Gson returns null for null or empty input; malformed text throws, and that is caught
            // below.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        // Not guarded: a null object gives the text "null".
        return gson.toJson(object);
    }

    /**
     * The value of a top-level key as text (a number 1 gives "1", an object its JSON), or "" when
     * the text is no JSON object or has no such key.
     */
    public static String getValue(String json, String key) {
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return "";
            }
            JsonObject object = root.getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            // For {"a":1,"b":{"c":2}}, key a gives "1" and key b gives {"c":2}; an array value
            // likewise comes back as its JSON text.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
