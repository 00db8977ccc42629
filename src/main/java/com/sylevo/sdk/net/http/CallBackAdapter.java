package com.sylevo.sdk.net.http;

import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;

import java.lang.reflect.Type;

/**
 * A Callback whose errors are shown to the player: the message (the server's msg, or the failure
 * text) is toasted, then onErrorAfterToast gives the caller its turn.
 */
public abstract class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type mType) {
        super(mType);
    }

    @Override
    protected void onError(int responseCode, String errorMsg, String requestId) {
        ToastUtils.toastShow(BaseInfo.gContext, errorMsg);
        onErrorAfterToast(responseCode, errorMsg, requestId);
    }

    /**
     * 提示错误信息之后的回调
     */
    protected void onErrorAfterToast(int responseCode, String errorMsg, String requestId) {
    }
}
