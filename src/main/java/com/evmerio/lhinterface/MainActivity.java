/*
 * Runs the SDK the way a game would, through the ApiCommon singleton. onCreate first passes its
 * own creation on, fixes portrait orientation and calls initSDK with a callback that adds every
 * result as a line to the main_result text view. After that, each button makes one SDK call with
 * fixed sample data built by payParams and roleData. Every lifecycle and result method calls super
 * and then passes the same arguments to that one ApiCommon instance. Views are looked up by
 * resource name at run time, not through generated ids.
 */
package com.evmerio.lhinterface;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvovex.sdk.ApiCommon;
import com.solvovex.sdk.bean.CommonExtensionBean;
import com.solvovex.sdk.bean.CommonPayParams;
import com.solvovex.sdk.bean.CommonSdkUser;
import com.solvovex.sdk.bean.CommonUserExtraBean;
import com.solvovex.sdk.callback.ICommonSDKCallBack;

/**
 * The start: a game's screen on the SDK. It inits the SDK through ApiCommon, hands its lifecycle
 * on, has a button for each game call and shows every callback's result (main_result).
 */
public class MainActivity extends Activity {
    /**
     * A single instance gets init, every button call and every lifecycle forward from this
     * activity.
     */
    private final ApiCommon api = ApiCommon.getInstance();
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // resultView must be set before initSDK. show() appends to it, so a callback fired during
        // initSDK would otherwise meet a null view.
        resultView = (TextView) view("main_result");
        // The SDK hears of the activity's creation before orientation is set and before it is
        // initialised on this activity.
        api.onCreate(this, savedInstanceState);
        api.setScreenOrientation(ApiCommon.SCREEN_ORIENTATION_PORTRAIT);
        // savedInstanceState is passed on as the gameParam bundle, so it is null on a fresh start.
        api.initSDK(this, savedInstanceState, new ICommonSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                show("onInitResult: " + code);
            }

            @Override
            public void onLogoutResult(int code) {
                show("onLogoutResult: " + code);
            }

            @Override
            public void onExitResult(boolean exit) {
                show("onExitResult: " + exit);
                // Only a confirmed exit closes the activity; false leaves the game running.
                if (exit) {
                    finish();
                }
            }

            @Override
            public void onLoginResult(CommonSdkUser user) {
                // Only the username and uid are shown; the token, session id and the two flags are
                // not displayed.
                show("onLoginResult: " + user.getUsername() + " uid " + user.getUserID());
            }

            @Override
            public void onLoginFail() {
                show("onLoginFail");
            }

            @Override
            public void onPayResult(int code) {
                show("onPayResult: " + code);
            }

            @Override
            public void onExtension(CommonExtensionBean bean) {
                // A null bean prints as "onExtension: null" instead of failing on the getters.
                show("onExtension: " + (bean == null ? null : bean.getType() + " " + bean.getData()));
            }

            @Override
            public void onAuthentication(CommonSdkUser user) {
                // Same guard as onExtension: a null user prints "onAuthentication: null".
                show("onAuthentication: " + (user == null ? null : user.getUserID()));
            }
        });

        // The agreement result comes through its own listener, not through the initSDK callback,
        // and its line appears only when the player agrees.
        view("main_agreement").setOnClickListener(v -> api.showAgreement(this, () -> show("onFinish: 已同意隐私协议")));
        view("main_login").setOnClickListener(v -> api.login(this));
        // payParams() is built on every click, so each tap sends a fresh order id.
        view("main_pay").setOnClickListener(v -> api.pay(this, payParams()));
        // roleData() is also built per click, so the role creation time is the time of the tap.
        view("main_report").setOnClickListener(v -> api.reportUserInfo(this, roleData()));
        view("main_show_float").setOnClickListener(v -> api.showFloatView());
        view("main_hide_float").setOnClickListener(v -> api.hideFloatView());
        view("main_logout").setOnClickListener(v -> api.logout(this));
        // exit only asks the player; it is onExitResult(true) in the init callback that finishes
        // the activity.
        view("main_exit").setOnClickListener(v -> api.exit(this));
    }

    /**
     * getIdentifier returns 0 when the package has no id of that name, so a misspelt name shows up
     * only at run time.
     */
    private View view(String id) {
        return findViewById(getResources().getIdentifier(id, "id", getPackageName()));
    }

    /**
     * Appends instead of replacing, so the view keeps a running log of all callbacks in the order
     * they arrived.
     */
    private void show(String line) {
        resultView.append(line + "\n");
    }

    private CommonPayParams payParams() {
        CommonPayParams params = new CommonPayParams();
        // The order id is "cp" followed by the current time in milliseconds, 13 digits at present.
        params.setOrderID("cp" + System.currentTimeMillis());
        params.setProductId("gold_60");
        params.setProductName("60元宝");
        params.setProductDesc("60元宝");
        // Price is an int in whole yuan (see CommonPayParams), so amounts below one yuan cannot be
        // expressed.
        params.setPrice(6);
        params.setBuyNum(1);
        params.setServerId("1");
        params.setServerName("一服");
        params.setRoleId("10001");
        params.setRoleName("测试角色");
        params.setRoleLevel("1");
        params.setExtension("cp_extension");
        return params;
    }

    private CommonUserExtraBean roleData() {
        CommonUserExtraBean data = new CommonUserExtraBean();
        // In the list on CommonUserExtraBean.dataType, 3 is entering the game.
        data.setDataType(3);
        data.setRoleID("10001");
        data.setRoleName("测试角色");
        data.setRoleLevel("1");
        // Given in milliseconds, as the field comment asks; the eight-digit rct form is left
        // unset.
        data.setRoleCreateTime(System.currentTimeMillis());
        data.setServerID("1");
        data.setServerName("一服");
        data.setMoneyNum("0");
        return data;
    }

    /**
     * Each lifecycle override calls super first and then forwards the same arguments, so the SDK
     * always acts after the platform's own handling.
     */
    @Override
    protected void onStart() {
        super.onStart();
        api.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        api.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        api.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        api.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        api.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        api.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        api.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        api.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        api.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on so that results of activities started by the SDK reach it through ApiCommon.
        api.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        api.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        api.onWindowFocusChanged(hasFocus);
    }
}
