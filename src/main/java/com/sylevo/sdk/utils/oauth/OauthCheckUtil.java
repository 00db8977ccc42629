/*
 * Gates WeChat and QQ third-party login behind configuration and saved auto-login choices. A
 * single lazily created instance reads both app ids once, in its constructor. Only when both look
 * set does it mark itself initialised and fetch the login module implementation; otherwise every
 * public method returns early. login either opens the login-type chooser dialog or, when
 * auto-login was saved in shared preferences, goes straight to the remembered provider. init, the
 * provider logins and onActivityResult forward to the module implementation.
 */
package com.sylevo.sdk.utils.oauth;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sylevo.TlSdk;
import com.sylevo.manager.ConfigManager;
import com.sylevo.module.ModuleLifecycleConfig;
import com.sylevo.sdk.activity.ChooseLoginTypeDialog;
import com.sylevo.sdk.utils.SPUtils;

public class OauthCheckUtil {

    /**
     * Created on the first getInstance call; the second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    private static OauthCheckUtil mInstance;

    private OAuthApiIml mOAuthApiIml;

    /**
     * True only when both app ids passed isNull; it is set once in the constructor and never
     * changed afterwards.
     */
    private boolean isInited;

    private boolean isAutoLogin;

    public static OauthCheckUtil getInstance() {
        if (mInstance == null) {
            synchronized (OauthCheckUtil.class) {
                if (mInstance == null) {
                    mInstance = new OauthCheckUtil();
                }
            }
        }
        return mInstance;
    }

    public boolean isInited(){
        return isInited;
    }

    /**
     * The ids are read only here, so configuration must already be loaded by the first getInstance
     * call, and later config changes are not seen.
     */
    private OauthCheckUtil() {
        String wxId = ConfigManager.getInstance().getMetaDataBean().getgWXAppId();
        String qqId = ConfigManager.getInstance().getMetaDataBean().getgQQAppId();
        if (isNull(wxId)){
            return;
        }
        if (isNull(qqId)){
            return;
        }
        isInited = true;
        mOAuthApiIml = ModuleLifecycleConfig.getInstance().getModuleTApi(OAuthApiIml.class);
    }

    private boolean isNull(String value){
        // An empty or null value and the literal strings "1000", "null" and "0" all count as an
        // unset id.
        return TextUtils.isEmpty(value)|| value.equals("1000")||value.equals("null")||value.equals("0");
    }

    public boolean login(Context context) {

        if (!isInited){
            return false;
        }

        // A missing preference defaults to false, so a fresh install shows the chooser dialog.
        isAutoLogin =(boolean) SPUtils.get(context,"TENCENT_AUTO_LOGIN",false);
        if (!isAutoLogin) {
            FragmentManager fragmentManager = TlSdk.getInstance().getActivity().getFragmentManager();
            ChooseLoginTypeDialog fragment = new ChooseLoginTypeDialog();
            if (!fragment.isAdded() && !fragment.isVisible() && !fragment.isRemoving()) {
                fragmentManager.beginTransaction().add(fragment, "logindialog").commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        } else {

            boolean autoWx =(boolean)  SPUtils.get(context,"TENCENT_AUTO_WX",false);
            boolean autoQq =(boolean)  SPUtils.get(context,"TENCENT_AUTO_QQ",false);

            // WeChat wins when both flags are set; with auto-login on but neither flag set,
            // nothing starts, yet true is still returned.
            if (autoWx){
                loginWithWXByRespCode(ConfigManager.getInstance().getMetaDataBean().getgWXAppId());
            } else if (autoQq){
                loginWithQQ(ConfigManager.getInstance().getMetaDataBean().getgQQAppId());
            }


        }
        return true;
    }

    public void clearAutoLogin(Context context){

        if (!isInited){
            return;
        }

        // Turning all three flags off makes the next login call show the chooser again.
        SPUtils.put(context, "TENCENT_AUTO_LOGIN", false);
        SPUtils.put(context, "TENCENT_AUTO_WX", false);
        SPUtils.put(context, "TENCENT_AUTO_QQ", false);
    }

    public void init(Activity act, OauthAPICallback callback){

        if (!isInited){
            return;
        }

        if (null == mOAuthApiIml) {
            return;
        }

        mOAuthApiIml.init(act,callback);
    }

    /**
     * @discription QQ登录
     */
    public void loginWithQQ(String appId){

        if (!isInited){
            return;
        }

        if (null == mOAuthApiIml) {
            return;
        }
        mOAuthApiIml.loginWithQQ(appId);
    }

    /**
     * @discription 微信验证登录
     */
    public void loginWithWXByRespCode(String appId){

        if (!isInited){
            return;
        }

        if (null == mOAuthApiIml) {
            return;
        }

        mOAuthApiIml.loginWithWXByRespCode(appId);
    }

    /**
     * @discription 三方登录结果回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!isInited){
            return;
        }

        if (null == mOAuthApiIml) {
            return;
        }
        mOAuthApiIml.onAuthActivityResult(requestCode, resultCode, data);
    }
}
