/*
 * Holds just an int type, default 0, and a data string, default null.
 */
package com.sylevo.sdk.model;

/**
 * Extra data that the SDK hands to the game through SDKCallBack.onExtension: a type and its data
 * (a JSON string).
 */
public class ExtensionBean {
    private int type;
    private String data;
}
