/*
 * Internal counterpart of ICommonSDKCallBack that uses SDKUser and ExtensionBean. ConnectSdk keeps
 * one statically and calls it from sdkListener, from the init config request and from the exit
 * dialog.
 */
package com.sylevo;

import com.sylevo.sdk.model.ExtensionBean;
import com.sylevo.sdk.model.SDKUser;

/**
 * The game's callback given to initSDK. Int results are 1 for success and 0 for failure.
 */
public interface SDKCallBack {
    void onInitResult(int code);

    void onLogoutResult(int code);

    void onExitResult(boolean exit);

    void onLoginResult(SDKUser user);

    void onLoginFail();

    void onPayResult(int code);

    void onExtension(ExtensionBean extensionBean);

    void onAuthentication(SDKUser user);
}
