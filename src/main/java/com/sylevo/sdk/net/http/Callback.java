/*
 * Turns a raw response string into a parsed BaseData subtype and routes it to subclass hooks.
 * onAfter first swaps in decoded user-info JSON when the request's encryption bus reported
 * success, then picks one outcome: an empty body gives code 10011, a body without "ret" gives
 * 10010 with its own "msg", a parse failure gives 10000, ret 1 goes to onNext, and any other ret
 * goes to the business-error hooks. onFailure sends transport failures straight to onError. A
 * successful response can also update the shared BaseInfo.tempPhpsessid, which later requests send
 * as "phpsessid".
 */
package com.sylevo.sdk.net.http;

import android.text.TextUtils;

import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.JsonUtils;
import com.sylevo.sdk.utils.UserInfoUtils;
import com.sylevo.sdk.widget.LoadingDialog;

import java.lang.reflect.Type;

/**
 * @ClassName: Callback
 * 将解析的数据源封装为JavaBean。
 *
 */
public abstract class Callback<T extends BaseData> {
    private static final String TAG = "Callback";
    /**
     * Runtime type passed to JsonUtils.fromJson in onAfter; it has to describe the concrete T.
     */
    protected Type mType;

    public Type getmType() {
        return mType;
    }

    public Callback(Type mType) {
        this.mType = mType;
    }

    /**
     * 请求后调用的方法
     * 返回的数据中没有 ret 字段（例如返回的是 html 页面）时按错误回调处理，
     * 有 ret 字段时解析为对象处理
     *
     * @param response
     **/
    public void onAfter(String response, String apiName, HttpRequest request) {
        // The request's "do" parameter; it is used only in log reports and the generic error
        // messages.
        String apiType = request.params.get("do");
        String requestId = request.requestId;

        //解析加密
        if (request.encryptBus != null && request.encryptBus.isSuccess()) {
            // The body is replaced only when decoding yields non-empty text, so a failed decode
            // falls through with the raw response.
            String infoJson = UserInfoUtils.getUserInfoJson(response);
            if (!TextUtils.isEmpty(infoJson)) {
                response = infoJson;
            }
        }

        //  请求数据失败，为空异常
        if (TextUtils.isEmpty(response)) {
            LogReportUtils.getDefault().errorReport(apiName, apiType, response + "10011");
            // This branch and the parse-failure branch pass an empty requestId, unlike the
            // ret-error and no-ret branches.
            onError(10011, "请求数据失败:" + apiType, "");
        } else if (!TextUtils.isEmpty(JsonUtils.getValue(response, "ret"))) {
            try {
                // A wrong mType surfaces here or at getRet() and ends in the 10000 branch.
                T t = JsonUtils.fromJson(response, mType);

                //取消进度条
                LoadingDialog.cancelDialogForLoading();

                // Only ret 1 counts as success; 0, negatives and any other value take the error
                // path. The loading dialog is closed only once fromJson has returned, so the
                // empty, no-ret and fromJson-failure paths leave it untouched.
                if (t.getRet() == 1) { // 处理成功的回调

                    //如果有 sessionId更新保存
                    if (!TextUtils.isEmpty(t.getSessionid())) BaseInfo.tempPhpsessid = t.getSessionid();

                    // The session id is stored before onNext runs, so a request built inside
                    // onNext already sends the new value as "phpsessid".
                    onNext(t);

                } else {  // 处理业务异常的回调
                    LogReportUtils.getDefault().errorReport(apiName, apiType, response);
                    // Three hooks fire in order: onError with the request id, onErrorData with the
                    // sent parameter string, then onErrorJavaBean with the parsed object.
                    onError(t.getRet(), t.getMsg(), requestId);
                    onErrorData(t.getRet(), t.getMsg(), apiName, request.mParameters);
                    onErrorJavaBean(t);
                }
            } catch (Exception e) {
                // 解析返回数据出现异常
                e.printStackTrace();
                // onNext and the error hooks run inside the try, so an exception thrown from them
                // also lands here and is reported as 10000.
                LogReportUtils.getDefault().errorReport(apiName, apiType, response + "10000");
                onError(10000, "请求数据失败:" + apiType, "");
                onErrorData(10000, "请求数据失败:" + apiType, apiName, request.mParameters);
            }
        } else {
            // 返回数据中没有 ret 字段
            LogReportUtils.getDefault().errorReport(apiName, apiType, response + "10010");
            // The message comes straight from the body's "msg" field and may be empty.
            onError(10010, JsonUtils.getValue(response, "msg"), requestId);
        }
    }

    /**
     * 当失败时
     *
     * @param responseCode 返回码
     * @param message      返回错误显示内容
     */
    public void onFailure(int responseCode, String message, String requestId) {
        //  若网络访问失败了，都会到这。
        onError(responseCode, message, requestId);
    }

    /**
     * No-op by default; subclasses override it to receive progress values.
     */
    public void inProgress(float progress) {
        // 进度
    }

    /**
     * 请求成功
     */
    protected abstract void onNext(T t);

    /**
     * 请求失败
     */
    protected abstract void onError(int responseCode, String errorMsg, String requestId);

    /*
     * 请求失败并且返回字段ret错误时，返回请求的数据
     * @param apiName  请求接口
     * @param json    请求的数据（json字符串）
     */
    public void onErrorData(int responseCode, String errorMsg, String apiName, String json) {
    }

    /**
     * No-op by default; called only for parsed responses whose ret is not 1.
     */
    protected void onErrorJavaBean(T t) {
    }
}
