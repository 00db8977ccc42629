package com.sylevo.sdk.net.utilss.reflection;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class ReflectionUtils {

    private static final Gson GSON = new Gson();

    /**
     * Builds an object of the described type from a parsed JSON tree, mapping fields by name.
     */
    public static Object buildStrongTypeObject(TypeDiscoverInfo typeInfo, JsonElement tree) {
        return GSON.fromJson(tree, typeInfo.getType());
    }
}
