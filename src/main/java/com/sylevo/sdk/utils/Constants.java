package com.sylevo.sdk.utils;

public class Constants {

    /** Set when an account was just upgraded: the login dialog then opens on an empty account view. */
    public static boolean SyleVo_ISUPDATA_ACCOUNT = false;
}
