package com.sylevo.sdk.net.http;

import android.app.Activity;

import com.sylevo.sdk.Okhttp.HttpActionParams;

import java.util.Map;

/**
 * Base of the request builders (PostFormBuilder is the one in use). It holds the state that the
 * builder fills and hands to a ParamsBus in build().
 */
public abstract class HttpRequestBuilder {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected String requestId;
    //  请求连接方式: OkHttpManger keeps one client per key, so it starts as the standard client
    protected String connectType = HttpActionParams.standardClient;
    protected Activity mActivity;
    protected boolean isCrashCallback;
    protected boolean isShowprogressDia;
    protected boolean isEncrypt;

    public abstract HttpRequestBuilder url(String url);

    public abstract HttpRequestBuilder addMapParams(Map<String, String> params);

    public abstract HttpRequestBuilder tag(Object tag);

    public abstract HttpRequestBuilder params(Map<String, String> params);

    public abstract HttpRequestBuilder addDo(String _do);

    public abstract HttpRequestBuilder addParams(Map<String, String> params);

    public abstract HttpRequestBuilder addParams(String key, String val);

    public abstract HttpRequestBuilder headers(Map<String, String> headers);

    public abstract HttpRequestBuilder addHeader(String key, String val);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean showprogressDia);

    public abstract HttpRequestBuilder isShowprogressDia(Activity mActivity, boolean showprogressDia, String msg);

    public abstract RequestCall build();
}
