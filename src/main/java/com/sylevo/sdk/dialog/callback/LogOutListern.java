/*
 * A one-method callback; implementers receive logOut() when a logout is reported.
 */
package com.sylevo.sdk.dialog.callback;

/**
 * 登出回调
 */
public interface LogOutListern {
    void logOut();
}
