/*
 * A read-only holder of a type code and a data string. It has no setters, so an instance the game
 * builds keeps type 0 and null data.
 */
package com.solvovex.sdk.bean;

/**
 * Extra data handed to the game by ICommonSDKCallBack.onExtension. The field names are those of
 * com.sylevo.sdk.model.ExtensionBean, which the SDK copies from.
 */
public class CommonExtensionBean {
    private int type;
    private String data;

    public CommonExtensionBean() {
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
