/*
 * Defines the contract for a pluggable WeChat/QQ login module. init must run first to hand over
 * the Activity and the callback, the login methods then start authorization, and
 * onAuthActivityResult takes the Activity's onActivityResult arguments.
 */
package com.sylevo.sdk.utils.oauth;

import android.app.Activity;
import android.content.Intent;

import com.sylevo.module.ModuleLifecycleConfig;

/**
 * 微信/QQ登录模块的接口。模块在清单里以 meta-data(value="sylevo_module") 注册，
 * 由 ModuleLifecycleConfig.getModuleTApi(OAuthApiIml.class) 取得。
 * 登录结果通过 init 传入的 OauthAPICallback 返回。
 */
public abstract class OAuthApiIml extends ModuleLifecycleConfig.Module {

    public abstract void init(Activity activity, OauthAPICallback callback);

    public abstract void loginWithQQ(String appId);

    public abstract void loginWithWXByRespCode(String appId);

    public abstract void onAuthActivityResult(int requestCode, int resultCode, Intent data);
}
