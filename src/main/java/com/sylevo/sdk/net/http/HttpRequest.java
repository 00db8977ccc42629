/*
 * Holds one request's settings and turns them into a RequestCall through build(), using the method
 * chosen by setMethod. The main constructor copies everything from a ParamsBus. The two lighter
 * constructors take the url, tag, params and headers directly. Callback.onAfter later reads params
 * ("do"), requestId, encryptBus and mParameters from the request.
 */
package com.sylevo.sdk.net.http;

import android.app.Activity;

import com.sylevo.sdk.Okhttp.HttpActionParams;
import com.sylevo.sdk.net.http.utils.Exceptions;
import com.sylevo.sdk.net.utilss.AES;

import java.util.Map;

public class HttpRequest {

    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int method;
    /**
     * The default applies only to the lighter constructors; the ParamsBus constructor overwrites
     * it with the bus value, whatever that is.
     */
    protected String connectType = HttpActionParams.standardClient;
    protected ParamsBus paramsBus;
    protected boolean isShowProDia = false;
    protected Activity mActivity;
    protected String diaMsg;
    protected boolean isCrashCallback; //是否是崩溃注册前的回调

    protected String mParameters;       //  请求参数
    protected String requestId;         //  请求id

    /**
     * Callback.onAfter decodes the response only when this is non-null and reports success.
     */
    protected AES.EncryptBus encryptBus;

    protected HttpRequest(ParamsBus paramsBus) {
        this.paramsBus = paramsBus;
        this.mActivity = paramsBus.getmActivity();
        this.url = paramsBus.getUrl();
        this.tag = paramsBus.getTag();
        this.encryptBus = paramsBus.getEncryptBus();
        this.params = paramsBus.getParams();
        this.requestId = paramsBus.getRequestId();
        this.headers = paramsBus.getHeaders();
        this.mParameters = paramsBus.getmParameters();
        this.isShowProDia = paramsBus.isShowprogressDia();
        this.diaMsg = paramsBus.getDiaMsg();
        this.isCrashCallback = paramsBus.isCrashCallback();
        this.connectType = paramsBus.getConnectType();
        // The null-url check runs only after every field has been copied from the bus.
        if (paramsBus.getUrl() == null)
            Exceptions.illegalArgument("url can not be null.");
    }

    protected HttpRequest(String url, Object tag, Map<String, String> params, String mParameters,Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = mParameters;
        this.isShowProDia = paramsBus != null && paramsBus.isShowprogressDia();
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    /**
     * Without a bus, requestId, mParameters and encryptBus stay null and connectType keeps its
     * default, so Callback.onAfter skips decoding for such requests.
     */
    protected HttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;

        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }


    public HttpRequest setMethod(int method) {
        this.method = method;
        return this;
    }


    public RequestCall build() {
        // Passes the current method, so setMethod must be called first; otherwise the int default
        // 0 is passed.
        return new RequestCall(this,method);
    }

}
