package com.sylevo.sdk.net.utilss.reflection;

import java.lang.reflect.Type;

/**
 * The type that a JSON tree is to be built into (a class, or a parameterized type such as a list
 * of beans).
 */
public class TypeDiscoverInfo {

    private final Type type;

    public TypeDiscoverInfo(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
