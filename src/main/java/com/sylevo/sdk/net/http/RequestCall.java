/*
 * Sends one HttpRequest with the given HTTP method through the OkHttpManger singleton, either
 * asynchronously with results passed to a Callback or synchronously with the response string
 * returned. The async path first checks that the network is available, may show a cancellable
 * loading dialog, and dismisses that dialog on both success and failure before notifying the
 * callback. The sync path sends a header token along with the request. When it has no callback, it
 * decrypts the body with ASEUtil if the request's encryptBus reports success.
 */
package com.sylevo.sdk.net.http;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.sylevo.sdk.Okhttp.OkHttpManger;
import com.sylevo.sdk.Okhttp.StringCallBack;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.UserInfoUtils;
import com.sylevo.sdk.widget.LoadingDialog;

/**
 * Implements the cancel listener so it can be attached to the loading dialog that doGetData shows.
 */
public class RequestCall implements DialogInterface.OnCancelListener{

    private int method;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    /**
     * Set only by execute(Callback); execute() keeps whatever callback an earlier call stored, and
     * when it is null results are dropped.
     */
    private Callback<?> callback;
    private HttpRequest httpRequest;

    public RequestCall(HttpRequest httpRequest, int method) {
       this.httpRequest = httpRequest;
       this.method = method;
    }

    public  void execute(Callback callback){
        this.callback = callback;
        doGetData();
    }

    public  void execute(){
        doGetData();
    }

    public String executeSync(Callback<?> callback, String headerToken) {
        return  doGetDataSync(callback,headerToken);
    }

    /**
     * Sends the fixed header token "sylevo".
     */
    public String executeSync( ) {
        return  doGetDataSync(null, "sylevo");
    }

    public String executeSync(String headerToken) {
        return  doGetDataSync(null,headerToken);
    }

    public void doGetData() {
        // With no network it reports failure code 555 with an empty request id and returns before
        // any dialog or request.
        if (!CommonUtils.isNetWorkAvailable(BaseInfo.gContext)) {
            Logger.e("网络错误");
            if (null != callback) {
                callback.onFailure(555, "请检查网络", "");
            }
            return;
        }

        // The dialog appears only when the flag is set, an activity is present and the message is
        // non-empty.
        if (httpRequest.isShowProDia && httpRequest.mActivity != null &&
                !TextUtils.isEmpty(httpRequest.diaMsg)) {
            Dialog  pgdLoading = LoadingDialog.showDialogForLoading(httpRequest.mActivity, httpRequest.diaMsg, true);
            // 对话框取消监听
            if (pgdLoading != null) {
                pgdLoading.setOnCancelListener(this);
            }
        }

        OkHttpManger.getInstance().postAsynBackString(httpRequest.url,method,httpRequest.connectType,httpRequest.mParameters,
                new StringCallBack() {

                    @Override
                    public void onResponse(String responseData) {
                        // Dismisses the loading dialog before the callback runs, so it closes
                        // whether or not a callback is set.
                        LoadingDialog.cancelDialogForLoading();
                        if (callback != null) {
                            callback.onAfter(responseData, httpRequest.url, httpRequest);
                        }
                    }

                    @Override
                    public void onFail(int code,Exception e) {
                        LoadingDialog.cancelDialogForLoading();
                        Logger.e("========== Async onFail(),url : " + httpRequest.url + "\nerrorMessage :" +
                                UserInfoUtils.getUtf8Json(e.getMessage()) + "\n");
                        if (callback != null) {
                            // The message is the translation of the code from CodeAssistor, else
                            // the exception message, with the literal "timeout" replaced by a
                            // network-check message. For example, an unmapped code whose exception
                            // message is "timeout" reports the network text.
                            String failMessage = CodeAssistor.build().transfer(code);
                            if (TextUtils.isEmpty(failMessage)){
                                failMessage = e.getMessage();
                            }
                            if ("timeout".equals(failMessage)){
                                failMessage = "网络异常，请检查网络";
                            }
                            callback.onFailure(code,
                                    failMessage, httpRequest.requestId);

                        }
                    }
                });
    }

    public String doGetDataSync(Callback<?> callback, String headerToken ) {
        Logger.i("doGetDataSync: ");

        // Returns the response body as a string to the calling thread.
        String  responseData = OkHttpManger.getInstance().postSynBackString(httpRequest.url,method,httpRequest.connectType,httpRequest.mParameters,headerToken);

        // With a callback, the raw body goes to onAfter and is returned without decryption;
        // decryption happens only when the callback is null.
        if (callback != null) {
             callback.onAfter(responseData, httpRequest.url, httpRequest);
        }else {
            if (isEncryptBus()) {
              return  ASEUtil.deEncrypt(responseData);
            }
        }
        return responseData;
   }

    private boolean isEncryptBus(){
        // A null encryptBus means the body is returned as received.
        return httpRequest.encryptBus != null && httpRequest.encryptBus.isSuccess() ;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
