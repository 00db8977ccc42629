/*
 * Shared string and int constants for the HTTP layer, with no logic.
 */
package com.sylevo.sdk.Okhttp;

/**
 * Constants of the HTTP layer: the keys of OkHttpManger's clients, the request methods and the
 * charset.
 */
public class HttpActionParams {

    /** The client with 10 s timeouts. */
    public static final String standardClient = "standardClient";
    /** The client with 1.5 s timeouts. */
    public static final String shortConnectClient = "shortConnectClient";

    /**
     * GetMethod and PostMethod are int method codes, while methodPost is the method's name as
     * text.
     */
    public static final int GetMethod = 0;
    public static final int PostMethod = 1;
    public static final String methodPost = "POST";

    public static final String encode = "utf-8";
}
