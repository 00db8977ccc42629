/*
 * Drives one-key phone verification through a pluggable PhoneImpl behind a lazily created
 * instance. The constructor reads the app id and key from the metadata bean, and setPhoneImpl
 * supplies the implementation. After that, init with an activity starts verification and turns the
 * implementation's Handler messages into VerifyAPICallback calls. autoLogin and login forward to
 * the implementation, and do nothing without one.
 */
package com.sylevo.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sylevo.sdk.utils.phoneverify.PhoneImpl;
import com.sylevo.sdk.utils.phoneverify.PhoneVerifyResp;

import org.json.JSONObject;

public class PhoneLoginManager {
    private static PhoneLoginManager phoneLoginManager;
    private PhoneImpl mPhoneApi;
    private String mAppId;
    private String mAppKey;

    public static PhoneLoginManager getInstance(){
        if(phoneLoginManager==null){
            synchronized (PhoneLoginManager.class){
                if(phoneLoginManager ==null){
                    phoneLoginManager = new PhoneLoginManager();
                }
            }
        }
        return  phoneLoginManager;
    }

    private PhoneLoginManager(){
        // The id and key are captured when the instance is first created; calling init() again
        // re-reads them.
        init();
    }

    public void init() {
        mAppId = ConfigManager.getInstance().getMetaDataBean().getOneKeyLoginAppId();
        mAppKey = ConfigManager.getInstance().getMetaDataBean().getOneKeyLoginAppKey();
    }

    public void setPhoneImpl(PhoneImpl phoneApiImpl) {
        this.mPhoneApi = phoneApiImpl;
    }

    public synchronized void init(Activity activity, final VerifyAPICallback verifyAPICallback) {
        // Missing credentials fail at once with a null response, the only path where onFail
        // receives null.
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAppKey)) {
            if (verifyAPICallback != null) {
                verifyAPICallback.onFail(null);
            }
            return;
        }
        // With no implementation set, nothing happens and the callback is never called.
        if (mPhoneApi != null) {
            // The Handler is bound to the calling thread's looper, so results arrive on that
            // thread.
            mPhoneApi.init(activity, mAppId, mAppKey, new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    JSONObject operatorJsonObject = jsonObject.optJSONObject("jsonObject");
                    if (verifyAPICallback == null) {
                        return;
                    }
                    // A what of 1 is success, 0 is failure, and any other value is ignored;
                    // optString yields an empty token when none is present.
                    if (msg.what == 1) {
                        String token = jsonObject.optString("token");
                        verifyAPICallback.onSuccess(new PhoneVerifyResp(operatorJsonObject, token));
                    } else if (msg.what == 0) {
                        verifyAPICallback.onFail(new PhoneVerifyResp(operatorJsonObject, null));
                    }
                }
            });
        }
    }

    public void autoLogin() {
        if (mPhoneApi != null) {
            mPhoneApi.autoLogin();
        }
    }

    public void login() {
        if (mPhoneApi != null) {
            mPhoneApi.login();
        }
    }

    public interface VerifyAPICallback {
        void onSuccess(PhoneVerifyResp phoneVerifyResp);
        void onFail(PhoneVerifyResp phoneVerifyResp);
    }
}
