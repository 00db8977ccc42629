/*
 * ConnectSdk installs one on TlSdk in initSDK. There flag is ignored: only whether user is null
 * decides the outcome.
 */
package com.sylevo;

import com.sylevo.sdk.model.SDKUser;

/**
 * Hears TlSdk's results: onResult with a code (8 logout, 10 pay success) and onAuthResult with
 * the logged-in user (null when the login failed).
 */
public interface SDKListener {
    void onResult(int code, String msg);

    void onAuthResult(SDKUser user, boolean flag);
}
