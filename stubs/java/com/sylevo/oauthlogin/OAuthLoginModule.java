/*
 * Stand-in for the optional WeChat/QQ login module (an outside library that wraps the two
 * platforms' sign-in services). It is registered like any plug-in module, by the manifest meta-data
 * <meta-data android:name="com.sylevo.oauthlogin.OAuthLoginModule" android:value="sylevo_module"/>.
 * Instead of opening the WeChat or QQ app, it answers at once with an open id that is stable for the
 * app id and the device, the way the real platforms give one user the same open id every time.
 */
package com.sylevo.oauthlogin;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.sylevo.sdk.utils.oauth.OAuthApiIml;
import com.sylevo.sdk.utils.oauth.OauthAPICallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OAuthLoginModule extends OAuthApiIml {

    private Activity activity;
    private OauthAPICallback callback;

    public OAuthLoginModule() {
    }

    @Override
    public void init(Activity activity, OauthAPICallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void loginWithQQ(String appId) {
        answer(appId, OauthAPICallback.LOGIN_TYPE_QQ);
    }

    @Override
    public void loginWithWXByRespCode(String appId) {
        answer(appId, OauthAPICallback.LOGIN_TYPE_WX);
    }

    @Override
    public void onAuthActivityResult(int requestCode, int resultCode, Intent data) {
        // The real QQ sign-in returns through onActivityResult; this stand-in answers at once.
    }

    private void answer(String appId, String loginType) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(appId) || activity == null) {
            callback.onFail(loginType, "授权失败");
            return;
        }
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = loginType + ":" + appId + ":" + (androidId == null ? "" : androidId);
        String openId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        callback.onSuccess(openId, loginType);
    }
}
