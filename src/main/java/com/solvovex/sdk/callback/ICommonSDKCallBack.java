/*
 * Game-side counterpart of SDKCallBack that uses the Common bean types. Login success and failure
 * are separate methods, and onExitResult carries a boolean instead of a code.
 */
package com.solvovex.sdk.callback;

import com.solvovex.sdk.bean.CommonExtensionBean;
import com.solvovex.sdk.bean.CommonSdkUser;

/**
 * The game's callback given to ApiCommon.initSDK. Int results are 1 for success and 0 for
 * failure.
 */
public interface ICommonSDKCallBack {
    void onInitResult(int code);

    void onLogoutResult(int code);

    void onExitResult(boolean exit);

    void onLoginResult(CommonSdkUser user);

    void onLoginFail();

    void onPayResult(int code);

    void onExtension(CommonExtensionBean extensionBean);

    void onAuthentication(CommonSdkUser user);
}
