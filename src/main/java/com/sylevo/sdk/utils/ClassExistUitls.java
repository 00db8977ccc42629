package com.sylevo.sdk.utils;

/**
 * Whether an optional class (a module that may not be packed) is present.
 */
public class ClassExistUitls {

    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
