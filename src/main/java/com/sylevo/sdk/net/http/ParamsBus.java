package com.sylevo.sdk.net.http;

import android.app.Activity;

import com.sylevo.sdk.net.utilss.AES;

import java.util.Map;

/**
 * 请求参数实体类: carries the builder's state to HttpRequest. ASEUtil.ASEencrypt leaves its
 * EncryptBus here, so the request knows whether the reply has to be decrypted.
 */
public class ParamsBus {

    private String url;
    private Activity mActivity;
    private Object tag;
    private String requestId;
    private Map<String, String> params;
    private Map<String, String> headers;
    private String connectType;
    private boolean isCrashCallback;
    private boolean showprogressDia;
    private String diaMsg;
    private String mParameters;
    private AES.EncryptBus encryptBus;

    public ParamsBus() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getConnectType() {
        return connectType;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public boolean isCrashCallback() {
        return isCrashCallback;
    }

    public void setIsCrashCallback(boolean isCrashCallback) {
        this.isCrashCallback = isCrashCallback;
    }

    public boolean isShowprogressDia() {
        return showprogressDia;
    }

    public void setShowprogressDia(boolean showprogressDia) {
        this.showprogressDia = showprogressDia;
    }

    public String getDiaMsg() {
        return diaMsg;
    }

    public void setDiaMsg(String diaMsg) {
        this.diaMsg = diaMsg;
    }

    public String getmParameters() {
        return mParameters;
    }

    public void setmParameters(String mParameters) {
        this.mParameters = mParameters;
    }

    public AES.EncryptBus getEncryptBus() {
        return encryptBus;
    }

    public void setEncryptBus(AES.EncryptBus encryptBus) {
        this.encryptBus = encryptBus;
    }
}
