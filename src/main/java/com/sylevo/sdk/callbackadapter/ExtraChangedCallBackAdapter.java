package com.sylevo.sdk.callbackadapter;

import android.os.Bundle;

/**
 * Hears the data that the game passes through API.extraChanged (TlSdk.setExtraChangedCallBack);
 * override onExtraChanged to use it.
 */
public abstract class ExtraChangedCallBackAdapter {

    /**
     * @param role      当前页面
     * @param methodKey 方法类型
     * @param data      数据
     */
    public void onExtraChanged(int role, String methodKey, Bundle data) {
    }
}
