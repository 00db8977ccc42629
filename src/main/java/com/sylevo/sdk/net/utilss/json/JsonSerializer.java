package com.sylevo.sdk.net.utilss.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Parses JSON text into a tree, which ReflectionUtils turns into a typed object.
 */
public class JsonSerializer {

    public JsonElement deSerialize(String json) {
        return JsonParser.parseString(json);
    }
}
