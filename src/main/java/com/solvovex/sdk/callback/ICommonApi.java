/*
 * The contract between the game and the SDK. The two application hooks come from the host
 * Application (BaseTApp), the activity hooks from the game's activity, and the action methods from
 * game input. MainActivity calls the same-named ApiCommon methods in this order: onCreate,
 * setScreenOrientation, initSDK, then the actions, with every later lifecycle event forwarded.
 */
package com.solvovex.sdk.callback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvovex.sdk.bean.CommonPayParams;
import com.solvovex.sdk.bean.CommonUserExtraBean;

/**
 * What the game can ask of the SDK: the application and activity lifecycle, the agreement, init,
 * login, pay, role report, the float button, logout and exit.
 */
public interface ICommonApi {
    /**
     * MainActivity passes ApiCommon.SCREEN_ORIENTATION_PORTRAIT here, before initSDK.
     */
    void setScreenOrientation(int screenOrientation);

    /**
     * BaseTApp calls this from Application.onCreate, which comes after onAppAttachBaseContext.
     */
    void onAppCreate(Application application);

    /**
     * Called from attachBaseContext, the earliest application hook, with the base context as its
     * second argument.
     */
    void onAppAttachBaseContext(Application application, Context base);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void showAgreement(Activity activity, ICommonAgreementCallback agreementCallback);

    /**
     * MainActivity passes the activity's saved state as gameParam, so it can be null.
     */
    void initSDK(Activity activity, Bundle gameParam, ICommonSDKCallBack sdkCallBack);

    void exit(Activity activity);

    void pay(Activity activity, CommonPayParams payParams);

    void reportUserInfo(Activity activity, CommonUserExtraBean userExtraBean);

    void onStart(Activity activity);

    void login(Activity activity);

    void showFloatView();

    void hideFloatView();

    void logout(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent intent);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    /**
     * Forwarded so that results of activities the SDK launched come back to it.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * The arrays are the platform's own, passed on unchanged.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
